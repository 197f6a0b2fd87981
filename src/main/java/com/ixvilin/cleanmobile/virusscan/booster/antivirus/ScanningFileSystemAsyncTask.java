/*
 * Steps through the scanned packages on a background thread, adding up their package file sizes
 * and sleeping kTimePerApp milliseconds per app. onProgressUpdate shows each app's icon and label,
 * plus a running count with the byte total. pause and resume gate the loop through _pauseLock, and
 * every UI callback returns early once the activity is destroyed. When the loop ends,
 * onPostExecute calls the callback set through setAsyncTaskCallback.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goes through the scanned apps one by one, checking each app's package file and showing it
 * in MainFragment's progress panel. The apps in badResults are shown in red.
 */
public class ScanningFileSystemAsyncTask extends AsyncTask<Void, Integer, Void>
{
    /**
     * Milliseconds slept per app, so 40 apps take at least 6 seconds.
     */
    static final int kTimePerApp = 150;

    private final AntivirusActivity _activity;
    private final List<PackageInfo> _packages;
    /**
     * Only package names are kept from badResults, for quick lookups in onProgressUpdate.
     */
    private final Set<String> _badPackages = new HashSet<String>();
    private IOnActionFinished _callback;

    private final Object _pauseLock = new Object();
    private boolean _paused = false;
    /**
     * Written by the background thread and read on the main thread in onProgressUpdate, and
     * volatile makes the latest sum visible there.
     */
    private volatile long _checkedBytes = 0;
    /**
     * Captured from the label on the first update, so a label that was turned red can return to
     * the layout's own colors.
     */
    private ColorStateList _defaultTextColors;

    public ScanningFileSystemAsyncTask(AntivirusActivity activity, List<PackageInfo> packages, List<IProblem> badResults)
    {
        _activity = activity;
        _packages = packages;
        for (IProblem problem : badResults)
            _badPackages.add(problem.getPackageName());
    }

    public void setAsyncTaskCallback(IOnActionFinished callback)
    {
        _callback = callback;
    }

    public void pause()
    {
        synchronized (_pauseLock)
        {
            _paused = true;
        }
    }

    public void resume()
    {
        synchronized (_pauseLock)
        {
            _paused = false;
            // notifyAll wakes a paused loop at once instead of after its 500 ms wait.
            _pauseLock.notifyAll();
        }
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            for (int i = 0; i < _packages.size(); i++)
            {
                synchronized (_pauseLock)
                {
                    // A paused task whose activity is destroyed stops, so it does not hold the
                    // AsyncTask queue forever.
                    while (_paused)
                    {
                        if (_activity.isDestroyed())
                            return null;
                        // The timeout lets the loop recheck isDestroyed every 500 ms even if
                        // resume never comes, and wait releases the lock so that pause and resume
                        // can take it.
                        _pauseLock.wait(500);
                    }
                }

                String sourceDir = _packages.get(i).applicationInfo.sourceDir;
                // A missing path or file adds nothing to the total, but the app is still shown.
                if (sourceDir != null)
                {
                    File packageFile = new File(sourceDir);
                    if (packageFile.exists())
                        _checkedBytes += packageFile.length();
                }

                // Publishes the index, so onProgressUpdate reads the entry from the same list and
                // can show its position.
                publishProgress(i);
                Thread.sleep(kTimePerApp);
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt, such as the one from cancel(true), ends the loop quietly.
            return null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        // Updates posted before the activity was destroyed can still arrive, and they are dropped
        // instead of touching its views.
        if (_activity.isDestroyed())
            return;

        int index = values[0];
        PackageInfo packageInfo = _packages.get(index);
        PackageManager pm = _activity.getPackageManager();

        ImageView iconImageView = (ImageView) _activity.findViewById(R.id.animationProgressPanelIconImageView);
        TextView appTextView = (TextView) _activity.findViewById(R.id.animationProgressPanelTextView);
        TextView scannedAppsTextView = (TextView) _activity.findViewById(R.id.bottomScannedApp);

        if (_defaultTextColors == null)
            _defaultTextColors = appTextView.getTextColors();

        iconImageView.setImageDrawable(pm.getApplicationIcon(packageInfo.applicationInfo));
        appTextView.setText(pm.getApplicationLabel(packageInfo.applicationInfo));
        if (_badPackages.contains(packageInfo.packageName))
            appTextView.setTextColor(Color.RED);
        else
            appTextView.setTextColor(_defaultTextColors);

        // index + 1 makes the first app read as 1; for example, index 4 of 20 packages shows 5 of
        // 20, with the byte sum in short form such as 12 MB.
        scannedAppsTextView.setText(_activity.getString(R.string.scanned_apps_count,
                index + 1, _packages.size(), Formatter.formatShortFileSize(_activity, _checkedBytes)));
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // When the activity is destroyed the callback is skipped, so it never runs against a
        // screen that is gone.
        if (_activity.isDestroyed())
            return;

        _callback.onFinished();
    }
}
