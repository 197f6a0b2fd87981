/*
 * Mutable holder for one restore row; every field starts null until its setter runs, and the icon,
 * file and name are read back through getters.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One backed-up APK file in the restore list: its icon, file, path and the name shown.
 */
public class RestoreApp {
    private Drawable icon;
    private File file;
    private String path;
    private String name;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
