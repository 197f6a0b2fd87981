/*
 * Carries one installed app's label, package name, version and icon, filled in one setter at a
 * time after the default constructor runs.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as AppInfo lists it. mem is the APK size in bytes and is read directly by
 * AppsInfoListAdapter, so it stays public.
 */
public class PInfo {
	/**
	 * Every field starts null or zero until its setter runs; no defaults are filled in.
	 */
	private String appName;
	private String pName;
	private String versionName;
	private int versionCode;
	private Drawable icon;
	public long mem;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Writes the same public field that readers may also access directly, so both paths see the
	 * value.
	 */
	public void setMem(long mem) {
		this.mem = mem;
	}
}
