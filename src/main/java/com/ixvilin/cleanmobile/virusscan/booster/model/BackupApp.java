/*
 * Holds the display data and selection flag for one installed app in a backup list. Every field
 * except checked is fixed by the constructor and has no setter.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app offered for backup; mem is the size of its package file in bytes.
 */
public class BackupApp {
    private Drawable icon;
    private String appName;
    private long mem;
    private String versionName;
    private String packageName;
    /**
     * Starts false because the constructor never sets it, so every app begins unselected until
     * setChecked is called.
     */
    private boolean checked;

    /**
     * The icon and strings are stored exactly as given, with no null checks.
     */
    public BackupApp(Drawable icon, String appName, long mem, String versionName, String packageName) {
        this.icon = icon;
        this.appName = appName;
        this.mem = mem;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public long getMem() {
        return mem;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
