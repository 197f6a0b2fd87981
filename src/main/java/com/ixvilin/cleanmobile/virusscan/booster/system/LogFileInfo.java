/*
 * Runs logcat as a child process: getLogCatDetails reads its whole dump into memory, and clearLog
 * asks it to clear the buffer. A failure to start or an interruption becomes an empty string or
 * false instead of an exception.
 */
package com.ixvilin.cleanmobile.virusscan.booster.system;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads and clears the device log through the logcat command.
 */
public class LogFileInfo {

    /**
     * The log as "logcat -d" prints it, or "" when logcat cannot be run.
     */
    public static String getLogCatDetails() {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d"});
            StringBuilder log = new StringBuilder();
            Reader reader = new InputStreamReader(process.getInputStream());
            char[] buffer = new char[8192];
            int n;
            // Reading to end of stream before waitFor keeps the child from blocking on a full
            // output pipe.
            while ((n = reader.read(buffer)) != -1) {
                log.append(buffer, 0, n);
            }
            reader.close();
            // The exit code is not checked here, so a failing logcat returns whatever it printed.
            process.waitFor();
            return log.toString();
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            return "";
        }
    }

    /**
     * Runs "logcat -c"; true when it exits with 0.
     */
    public static boolean clearLog() {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-c"});
            // An exit code of 0 is the only result that counts as cleared.
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
