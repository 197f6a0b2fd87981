/*
 * Holds one read-only cache entry; every field is set once in the constructor and none has a
 * setter.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.graphics.drawable.Drawable;

/**
 * One app with cache to clear, as SysCachehelpher finds it. size is in bytes.
 */
public class CacheApp {
	private String packagename;
	private String title;
	private Drawable icon;
	/**
	 * Byte total summed over the app's cache folders; SysCachehelpher creates an entry only when
	 * this is above zero.
	 */
	private long size;

	public CacheApp(String packagename, String title, Drawable icon, long size) {
		this.packagename = packagename;
		this.title = title;
		this.icon = icon;
		this.size = size;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public long getSize() {
		return size;
	}
}
