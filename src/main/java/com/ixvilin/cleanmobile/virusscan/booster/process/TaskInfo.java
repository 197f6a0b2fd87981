/*
 * Pairs a running process record with the installed app it maps to. The constructor only stores
 * the process and the PackageManager. getAppInfo must be called with a PackagesInfo before title,
 * package name or appinfo hold anything. isGoodProcess then tells whether a match was found, and
 * checked carries the user's selection independently of that lookup.
 */
package com.ixvilin.cleanmobile.virusscan.booster.process;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * A running process and the installed app it belongs to.
 */
public class TaskInfo {
    private PackageManager pm;
    private RunningAppProcessInfo runinfo;
    private ApplicationInfo appinfo;
    private String title;
    private String packageName;
    /**
     * Selection flag, false until setChceked is called.
     */
    private boolean checked;

    public TaskInfo(Context context, RunningAppProcessInfo runinfo) {
        this.pm = context.getPackageManager();
        this.runinfo = runinfo;
    }

    /**
     * Finds the app whose package is the process name before any ':' ("com.a.b:remote" belongs
     * to "com.a.b") and takes its label and package name.
     */
    public void getAppInfo(PackagesInfo packagesInfo) {
        String name = runinfo.processName;
        int colon = name.indexOf(':');
        if (colon != -1) {
            // For example, in "com.a.b:remote" the colon is at index 7, so substring(0, 7) keeps
            // "com.a.b".
            name = name.substring(0, colon);
        }
        appinfo = packagesInfo.getInfo(name);
        // With no match, title and packageName stay null, so anything that sorts or shows by title
        // should test isGoodProcess first.
        if (appinfo != null) {
            title = appinfo.loadLabel(pm).toString();
            packageName = appinfo.packageName;
        }
    }

    /**
     * True when getAppInfo found an installed app for the process.
     */
    public boolean isGoodProcess() {
        return appinfo != null;
    }

    public ApplicationInfo getAppinfo() {
        return appinfo;
    }

    public RunningAppProcessInfo getRuninfo() {
        return runinfo;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChceked() {
        return checked;
    }

    public void setChceked(boolean checked) {
        this.checked = checked;
    }
}
