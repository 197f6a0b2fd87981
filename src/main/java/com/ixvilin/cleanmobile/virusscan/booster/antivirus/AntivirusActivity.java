/*
 * Hosts the antivirus screens and owns the state they share: AppData loaded from preferences, the
 * options menu, and the MenacesCacheSet holding the last monitor scan's problems. startMonitorScan
 * runs MonitorShieldService on a background thread with a copy of the white list and publishes its
 * results on the main thread, so the cache set is written only there.
 * updateMenacesAndWhiteUserList prunes that cache after apps are uninstalled or trusted.
 * slideInFragment swaps the container to a ResultsFragment on the back stack.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AntivirusActivity extends AppCompatActivity
{
    private AppData _appData;
    /**
     * Null until onCreateOptionsMenu runs, and nothing is inflated into it here.
     */
    private Menu _menu;
    /**
     * One set lasts for the activity's lifetime, and only its contents are replaced, so references
     * obtained from getProblemsFromMenaceSet stay current.
     */
    private final MenacesCacheSet _menacesCacheSet = new MenacesCacheSet();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Loaded before super.onCreate, which may already restore MainFragment.
        _appData = AppData.load(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_activity);

        // MainFragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would create a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.antivirusContainer, new MainFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        _menu = menu;
        return true;
    }

    public Menu getMenu() { return _menu; }

    public AppData getAppData() { return _appData; }

    public MenacesCacheSet getMenacesCacheSet() { return _menacesCacheSet; }

    public Set<IProblem> getProblemsFromMenaceSet() { return _menacesCacheSet.getSet(); }

    /**
     * Runs the monitor scan on a worker thread, then on the main thread stores the problems
     * found as the current menaces and reports them to the client.
     */
    public void startMonitorScan(final MonitorShieldService.IClientInterface client)
    {
        // A new service for each scan keeps its scanned-package and problem lists from one run
        // separate from the next.
        final MonitorShieldService service = new MonitorShieldService(this);
        // The white list is copied on the main thread, so the worker scans a snapshot that later
        // UI changes cannot alter.
        final Set<String> whiteList = new HashSet<String>(_appData.getWhiteList());
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                service.scan(whiteList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be gone by the time the scan ends, and its cache and
                        // client would then be stale, so the results are dropped.
                        if (isDestroyed())
                            return;

                        Set<IProblem> menaces = _menacesCacheSet.getSet();
                        menaces.clear();
                        menaces.addAll(service.getProblems());

                        // Each problem is reported on its own first, so the client has seen every
                        // menace before the single onScanResult call.
                        for (IProblem problem : service.getProblems())
                            client.onMonitorFoundMenace(problem);
                        client.onScanResult(service.getScannedPackages(), service.getProblems());
                    }
                });
            }
        }).start();
    }

    /** Drops the menaces whose app is no longer installed or is on the white list. */
    public void updateMenacesAndWhiteUserList()
    {
        PackageManager pm = getPackageManager();
        Set<String> whiteList = _appData.getWhiteList();

        // Removal goes through the iterator, because removing from the set directly inside the
        // loop would throw ConcurrentModificationException.
        Iterator<IProblem> iterator = _menacesCacheSet.getSet().iterator();
        while (iterator.hasNext())
        {
            String packageName = iterator.next().getPackageName();
            // The white list is checked first, so a trusted app is dropped without a package
            // manager lookup.
            if (whiteList.contains(packageName) || !_isInstalled(pm, packageName))
                iterator.remove();
        }
    }

    private boolean _isInstalled(PackageManager pm, String packageName)
    {
        try
        {
            // Flags 0 requests no extra data, because only whether the lookup throws matters here.
            pm.getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /** Slides the fragment named by tag ("ResultFragmentTag": a ResultsFragment) into the container. */
    public Fragment slideInFragment(String tag)
    {
        // The fragment is always a ResultsFragment, and the tag only names it in the container and
        // on the back stack.
        Fragment fragment = new ResultsFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.antivirusContainer, fragment, tag)
                .addToBackStack(tag)
                .commit();
        // Runs the commit now, so the returned fragment is already attached when the caller
        // receives it.
        getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }
}
