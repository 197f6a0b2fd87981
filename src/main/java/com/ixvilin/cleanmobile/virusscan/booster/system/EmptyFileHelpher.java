/*
 * Walks the external storage tree to find folders that hold nothing but other empty folders.
 * getEmptyFile only counts them, while clearEmptyFolder collects the same list and deletes it;
 * each call walks the tree again. Because collect adds a child before its parent, deleting in list
 * order empties a folder before it is removed.
 */
package com.ixvilin.cleanmobile.virusscan.booster.system;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the empty folders under external storage. A folder that holds only empty folders is
 * empty too, so a/b with nothing in b counts as two.
 */
public class EmptyFileHelpher {

    public static int getEmptyFile() {
        ArrayList<File> empty = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), empty);
        return empty.size();
    }

    /**
     * Deletes the empty folders, deepest first; true when there were some and all went.
     */
    public static boolean clearEmptyFolder() {
        ArrayList<File> empty = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), empty);
        // An empty list gives false, so "nothing to delete" and "a delete failed" look the same to
        // callers.
        boolean all = !empty.isEmpty();
        for (File dir : empty) {
            if (!dir.delete()) {
                all = false;
            }
        }
        return all;
    }

    /**
     * Adds the empty folders below dir to the list, children before their parent. Returns true
     * when dir holds nothing but empty folders; an unreadable folder is not empty.
     */
    private static boolean collect(File dir, ArrayList<File> empty) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean onlyEmpty = true;
        for (File f : files) {
            // A file, a non-empty folder or an unreadable folder each make dir non-empty; the root
            // passed in is never itself added to the list.
            if (f.isDirectory() && collect(f, empty)) {
                empty.add(f);
            } else {
                onlyEmpty = false;
            }
        }
        return onlyEmpty;
    }
}
