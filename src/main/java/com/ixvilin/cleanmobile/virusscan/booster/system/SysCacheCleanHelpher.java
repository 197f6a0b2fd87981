/*
 * Walks every installed app, asks SysCachehelpher for that app's reachable cache folders and
 * empties each one while keeping the folders themselves. The outcome is left in the static success
 * flag instead of being returned, so callers must read it after clearCache finishes.
 */
package com.ixvilin.cleanmobile.virusscan.booster.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Empties the cache folders SysCachehelpher measures.
 */
public class SysCacheCleanHelpher {

    /**
     * Set by clearCache: true when everything in those folders was deleted.
     */
    public static boolean success;

    public static void clearCache(Context context) {
        boolean all = true;
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            for (File dir : SysCachehelpher.getCacheDirs(context, info.packageName)) {
                if (!deleteContents(dir)) {
                    all = false;
                }
            }
        }
        success = all;
    }

    /**
     * Deletes everything below dir but keeps dir itself. A missing folder has nothing to delete.
     */
    private static boolean deleteContents(File dir) {
        boolean all = true;
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as success.
        if (files != null) {
            for (File f : files) {
                // Children are emptied first so the folder is empty when its own delete is tried;
                // a failure below also makes that delete fail, and either way the result is just
                // false.
                if (f.isDirectory() && !deleteContents(f)) {
                    all = false;
                }
                if (!f.delete()) {
                    all = false;
                }
            }
        }
        return all;
    }
}
