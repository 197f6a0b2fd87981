/*
 * Computes per-app cache sizes by summing the file lengths in the folders getCacheDirs names for
 * each installed package. getAppLimitCacheSize builds the list shown to the user, and getTotalSize
 * builds it again and sums it. SysCacheCleanHelpher reuses getCacheDirs, so the folders measured
 * are the same folders that get emptied. Every call walks the file system afresh; nothing is
 * cached.
 */
package com.ixvilin.cleanmobile.virusscan.booster.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixvilin.cleanmobile.virusscan.booster.model.CacheApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Measures the cache folders of installed apps that this app can read: its own cache dirs, and
 * <external storage>/Android/data/<package>/cache for the others.
 */
public class SysCachehelpher {

    /**
     * Sum of the sizes getAppLimitCacheSize finds, in bytes.
     */
    public static long getTotalSize(Context context) {
        // Each call rescans every cache folder and loads each app's label and icon before adding
        // the sizes.
        long total = 0;
        for (CacheApp app : getAppLimitCacheSize(context)) {
            total += app.getSize();
        }
        return total;
    }

    /**
     * One CacheApp for each installed app whose cache folders hold something.
     */
    public static ArrayList<CacheApp> getAppLimitCacheSize(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<CacheApp> apps = new ArrayList<CacheApp>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            long size = 0;
            for (File dir : getCacheDirs(context, info.packageName)) {
                size += getFolderSize(dir);
            }
            // Apps whose cache folders are empty or missing are left out, so the returned list can
            // be empty.
            if (size > 0) {
                apps.add(new CacheApp(info.packageName, info.loadLabel(pm).toString(),
                        info.loadIcon(pm), size));
            }
        }
        return apps;
    }

    /**
     * The cache folders of one package that this app can reach. SysCacheCleanHelpher empties the
     * same folders.
     */
    static ArrayList<File> getCacheDirs(Context context, String packageName) {
        ArrayList<File> dirs = new ArrayList<File>();
        // Only this app's own package uses the context's cache dirs; the external one is null when
        // storage is unavailable and is then skipped.
        if (packageName.equals(context.getPackageName())) {
            dirs.add(context.getCacheDir());
            File externalCache = context.getExternalCacheDir();
            if (externalCache != null) {
                dirs.add(externalCache);
            }
        } else {
            // Any other package maps to a path under the external storage root; it is added even
            // if it does not exist, and getFolderSize then gives 0 for it.
            dirs.add(new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + packageName + "/cache"));
        }
        return dirs;
    }

    /**
     * Total length of the files below dir; 0 when it is missing or unreadable.
     */
    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Folders count only through their contents, and each file adds its length in
                // bytes, so ten one-byte files add 10.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }
}
