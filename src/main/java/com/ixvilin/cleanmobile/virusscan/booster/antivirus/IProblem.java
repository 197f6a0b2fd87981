/*
 * Common type for scan findings, so lists, the cache set and the adapters can hold any finding
 * through one interface.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import java.util.List;

/**
 * Something the scan found. Dangerous problems can cost money or spy on the user.
 */
public interface IProblem
{
    boolean isDangerous();

    String getPackageName();

    String getAppName();

    /** The risky permissions the app requests, e.g. "android.permission.SEND_SMS". */
    List<String> getPermissions();
}
