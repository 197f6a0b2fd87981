/*
 * Builds a list of the device's installed non-system packages, reading each from the
 * PackageManager obtained at construction and copying its label, package name, version, icon and
 * APK size into a PInfo.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfo {
	private PackageManager pm;

	public AppInfo(Context context) {
		this.pm = context.getApplicationContext().getPackageManager();
	}

	private ArrayList<PInfo> getPackages() {
		return getInstalledApps(false);
	}

	/* Lists non-system apps; the flag is not consulted. */
	public ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// A set FLAG_SYSTEM bit marks an app from the system image, so only packages with that
			// bit clear are kept.
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (!(p.packageName.equalsIgnoreCase("com.ezzebd.androidassistant"))) {
					PInfo newInfo = new PInfo();
					newInfo.setAppName(p.applicationInfo.loadLabel(pm)
							.toString());
					newInfo.setpName(p.packageName);

					newInfo.setVersionName(p.versionName);
					newInfo.setVersionCode(p.versionCode);

					newInfo.setIcon(p.applicationInfo.loadIcon(pm));
					// Size is the APK file's byte length; File.length gives 0 when that path does
					// not exist.
					newInfo.setMem(new File(p.applicationInfo.publicSourceDir)
							.length());
					res.add(newInfo);
				}
			}
		}
		return res;
	}

}
