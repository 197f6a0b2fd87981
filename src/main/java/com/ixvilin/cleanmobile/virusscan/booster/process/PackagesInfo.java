/*
 * Takes one snapshot of the installed applications when constructed and answers package-name
 * lookups from it, so apps installed later are not seen.
 */
package com.ixvilin.cleanmobile.virusscan.booster.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;

/**
 * The installed applications, looked up by package name.
 */
public class PackagesInfo {
    private HashMap<String, ApplicationInfo> apps = new HashMap<String, ApplicationInfo>();

    public PackagesInfo(Context context) {
        // Flags 0 asks for the default application info; if a package name appeared twice, the
        // later entry would replace the earlier one.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            apps.put(info.packageName, info);
        }
    }

    /**
     * The installed app with this package name, or null.
     */
    public ApplicationInfo getInfo(String packageName) {
        return apps.get(packageName);
    }
}
