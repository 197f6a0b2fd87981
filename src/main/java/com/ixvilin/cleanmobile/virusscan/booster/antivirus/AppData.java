/*
 * Holds the antivirus screen's persisted state in the AntivirusAppData preferences file: the last
 * scan time, whether the first scan is done, and the white-listed package names. load builds an
 * instance from the stored values, using defaults for missing keys. Setters change only memory,
 * and serialize must be called to write the values back.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * What the antivirus screen keeps between runs, saved in the app's preferences.
 */
public class AppData
{
    /** The last scan date when no scan has been recorded. */
    public static final DateTime kNullDate = new DateTime(0);

    static final String kPrefsName = "AntivirusAppData";
    static final String kLastScanDateKey = "lastScanDate";
    static final String kFirstScanDoneKey = "firstScanDone";
    static final String kWhiteListKey = "whiteList";

    /**
     * These defaults match the defaults used by load, so a fresh AppData and one loaded from empty
     * preferences look the same.
     */
    private DateTime _lastScanDate = kNullDate;
    private boolean _firstScanDone = false;
    private final Set<String> _whiteList = new HashSet<String>();

    public static AppData load(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(kPrefsName, Context.MODE_PRIVATE);
        AppData appData = new AppData();
        // Stored as epoch milliseconds, and a missing key gives kNullDate's millis.
        appData._lastScanDate = new DateTime(prefs.getLong(kLastScanDateKey, kNullDate.getMillis()));
        appData._firstScanDone = prefs.getBoolean(kFirstScanDoneKey, false);
        // Copied into this object's own set, because the set returned by getStringSet must not be
        // modified and the white list changes later.
        appData._whiteList.addAll(prefs.getStringSet(kWhiteListKey, new HashSet<String>()));
        return appData;
    }

    public void serialize(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(kPrefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(kLastScanDateKey, _lastScanDate.getMillis());
        editor.putBoolean(kFirstScanDoneKey, _firstScanDone);
        // A copy is stored, so later white-list edits reach preferences only through the next
        // serialize.
        editor.putStringSet(kWhiteListKey, new HashSet<String>(_whiteList));
        // apply writes in the background and returns at once, while the in-memory values are
        // already current.
        editor.apply();
    }

    public DateTime getLastScanDate() { return _lastScanDate; }

    public void setLastScanDate(DateTime lastScanDate) { _lastScanDate = lastScanDate; }

    public boolean getFirstScanDone() { return _firstScanDone; }

    public void setFirstScanDone(boolean firstScanDone) { _firstScanDone = firstScanDone; }

    /** Package names of the apps the user trusts; the scan leaves them out. */
    public Set<String> getWhiteList() { return _whiteList; }
}
