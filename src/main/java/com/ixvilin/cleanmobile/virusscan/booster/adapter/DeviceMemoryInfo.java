/*
 * Static storage helpers: the internal total comes from Constant_Data, external totals come from
 * StatFs on a given path, and getStorageDirectories supplies candidate paths for that call.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.os.Environment;
import android.os.StatFs;

import com.ixvilin.cleanmobile.virusscan.booster.settings.Constant_Data;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage sizes of the device, in bytes.
 */
public class DeviceMemoryInfo {

    /**
     * Total size of the internal data partition.
     */
    public static long getTotalInternalMemorySize() {
        return Constant_Data.getTotalMemory();
    }

    /**
     * The primary external storage, then each path of SECONDARY_STORAGE (colon separated, as
     * devices with a removable card set it). Entries may be empty.
     */
    public static String[] getStorageDirectories() {
        ArrayList<String> dirs = new ArrayList<String>();
        dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        // When the variable is unset, the result holds only the primary storage path.
        if (secondary != null) {
            for (String path : secondary.split(File.pathSeparator)) {
                dirs.add(path);
            }
        }
        return dirs.toArray(new String[dirs.size()]);
    }

    /**
     * Total size of the file system holding the given directory.
     */
    public static long getTotalExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Both factors are longs so that large volumes do not overflow; for example, 7,812,500
        // blocks of 4096 bytes give 32,000,000,000 bytes.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
