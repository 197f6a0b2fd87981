/*
 * Callback with no arguments, called when a long action such as the file scan finishes.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

public interface IOnActionFinished
{
    void onFinished();
}
