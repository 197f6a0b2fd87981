/*
 * Sorts TaskInfo objects alphabetically by label; every title must be non-null, because getTitle
 * is dereferenced directly.
 */
package com.ixvilin.cleanmobile.virusscan.booster.process;

import java.util.Comparator;

/**
 * Orders tasks by title, ignoring case.
 */
public class AppShort implements Comparator<TaskInfo> {

    @Override
    public int compare(TaskInfo first, TaskInfo second) {
        return first.getTitle().compareToIgnoreCase(second.getTitle());
    }
}
