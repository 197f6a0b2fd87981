/*
 * Holds the two permission lists the monitor scan checks against, plus a filter that picks app
 * problems out of a collection of findings.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.Manifest;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The lists come from Arrays.asList, so they are fixed-size and searched linearly by contains; the
 * dangerous list is a five-entry subset of the fourteen risky ones.
 */
public class ProblemsDataSetTools
{
    /** An app that requests any of these is a problem. */
    static final List<String> kRiskyPermissions = Arrays.asList(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS);

    /** An app that requests any of these can cost money or spy: it is dangerous. */
    static final List<String> kDangerousPermissions = Arrays.asList(
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO);

    /** Copies the problems that are about an app from one collection into the other. */
    public static void getAppProblems(Collection<? extends IProblem> from, Collection<IProblem> into)
    {
        // from is left untouched, and into keeps its existing items and receives matches in from's
        // iteration order, so into's own type decides ordering and duplicates.
        for (IProblem problem : from)
        {
            // Only AppProblem instances are copied, and any other kind of IProblem is skipped.
            if (problem instanceof AppProblem)
                into.add(problem);
        }
    }
}
