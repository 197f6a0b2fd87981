/*
 * Checks every installed non-system app, except this app and white-listed ones, against two
 * permission lists. It records an AppProblem for each app that requests at least one risky
 * permission. scan fills the scanned-package list and the problem set, and the getters return them
 * afterwards. AntivirusActivity creates one instance per scan and reads the results on the main
 * thread after scan returns.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The monitor scan: looks at the installed apps and the permissions they request.
 * It is a plain class, run by AntivirusActivity off the main thread.
 */
public class MonitorShieldService
{
    /**
     * Implemented by the caller of AntivirusActivity.startMonitorScan, which calls both methods on
     * the main thread.
     */
    public interface IClientInterface
    {
        void onScanResult(List<PackageInfo> allPackages, Set<IProblem> setOfProblems);

        void onMonitorFoundMenace(IProblem problem);
    }

    private final Context _context;
    private final List<PackageInfo> _scannedPackages = new ArrayList<PackageInfo>();
    /**
     * Insertion-ordered, so problems come out in the order in which the package manager listed the
     * apps.
     */
    private final Set<IProblem> _problems = new LinkedHashSet<IProblem>();

    public MonitorShieldService(Context context)
    {
        // The application context is kept, so an instance held by the worker thread does not hold
        // on to an activity.
        _context = context.getApplicationContext();
    }

    /** Scans the installed apps, leaving out system apps, this app and the white-listed ones. */
    public void scan(Set<String> whiteList)
    {
        PackageManager pm = _context.getPackageManager();
        String ownPackage = _context.getPackageName();

        // GET_PERMISSIONS makes the package manager fill requestedPermissions, which the loop
        // below reads.
        for (PackageInfo packageInfo : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS))
        {
            // Skipped apps are counted neither as scanned nor as problems.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || packageInfo.packageName.equals(ownPackage)
                    || whiteList.contains(packageInfo.packageName))
                continue;

            _scannedPackages.add(packageInfo);

            List<String> riskyPermissions = new ArrayList<String>();
            boolean dangerous = false;
            // An app that requests no permissions has a null array, so it is scanned but never
            // flagged.
            if (packageInfo.requestedPermissions != null)
            {
                for (String permission : packageInfo.requestedPermissions)
                {
                    // Every dangerous permission is also in the risky list, so an app marked
                    // dangerous always lists at least that permission.
                    if (ProblemsDataSetTools.kRiskyPermissions.contains(permission))
                        riskyPermissions.add(permission);
                    if (ProblemsDataSetTools.kDangerousPermissions.contains(permission))
                        dangerous = true;
                }
            }

            // For example, an app requesting CAMERA and SEND_SMS gives an AppProblem listing both,
            // marked dangerous because of SEND_SMS.
            if (!riskyPermissions.isEmpty())
            {
                String appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                _problems.add(new AppProblem(packageInfo.packageName, appName, riskyPermissions, dangerous));
            }
        }
    }

    public List<PackageInfo> getScannedPackages() { return _scannedPackages; }

    public Set<IProblem> getProblems() { return _problems; }
}
