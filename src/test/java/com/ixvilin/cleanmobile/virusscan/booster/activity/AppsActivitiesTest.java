/*
 * Tests the battery-usage and uninstall lists, which read installed apps from the package-manager
 * shadow and running processes from the ActivityManager shadow. install() is shared with other
 * tests and builds a PackageInfo whose label, flags and APK path the screens read. ticks() and
 * total() sample this JVM's CPU time from /proc so the percentage shown can be bounded from both
 * sides. AsyncTasks run synchronously on submit, except where a test holds them to reorder
 * lifecycle events.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixvilin.cleanmobile.virusscan.booster.activity.CleanerActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsActivitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void batteryUsageListsProcessesOfInstalledAppsByTitle() throws Exception {
        install("com.beta", "Beta", 0, null);
        install("com.alpha", "alpha", 0, null);
        // Every process uses this JVM's pid, so the screen reads CPU time that the test can also
        // sample from /proc/self.
        int pid = (int) ProcessHandle.current().pid();
        // A process counts for the app named before ':'; one with no installed app is dropped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process("com.beta", pid), process("com.ghost", pid), process("com.alpha:remote", pid)));
        // Sampled once before the screen takes its own reading and again after, so the screen's
        // value falls between the two.
        long ticks0 = ticks(), total0 = total();

        BatteryUsageActivity activity = Robolectric.buildActivity(BatteryUsageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = activity.findViewById(R.id.lvBatteryUsage);
        assertEquals(2, lv.getAdapter().getCount());
        // alpha sorts before Beta, so the order ignores case; plain character order would put Beta
        // first.
        assertEquals("alpha", text(lv, 0, R.id.txtTaskTitle));
        assertEquals("Beta", text(lv, 1, R.id.txtTaskTitle));
        String percent = text(lv, 0, R.id.txtBatteryPercantage);
        long ticks1 = ticks(), total1 = total();
        assertTrue(percent, percent.endsWith("%"));
        float shown = Float.parseFloat(percent.substring(0, percent.length() - 1));
        // Lowest possible share is the earliest ticks over the latest total, cut to two decimals;
        // e.g. 500 ticks over 20000 gives (int) 250.0 = 250, that is 2.5%.
        assertTrue(percent, shown >= (int) (ticks0 * 10000.0 / total1) / 100f);
        // Highest possible share is the latest ticks over the earliest total.
        assertTrue(percent, shown <= (int) (ticks1 * 10000.0 / total0) / 100f);

        // Row 1 is Beta; its details button opens the system settings page for com.beta.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnAppDetails).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.beta", details.getDataString());
    }

    @Test
    public void batteryUsageResumedDuringAScanLeavesNoDialogUp() {
        List<Runnable> held = new ArrayList<>();
        // Holds the scan task so the activity can be paused and resumed while it is still pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<BatteryUsageActivity> c = Robolectric.buildActivity(BatteryUsageActivity.class).setup();
        c.pause().resume();
        for (Runnable task : held) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog the scan showed must be closed by now, despite the pause and resume.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void uninstallListsUserAppsWithApkSize() throws Exception {
        // A 5000-byte file serves as the APK for both com.user and com.sys.
        File apk = CleanerActivitiesTest.write(new File(app.getCacheDir(), "user.apk"), 5000);
        install("com.user", "User App", 0, apk.getPath());
        install("com.sys", "Sys App", ApplicationInfo.FLAG_SYSTEM, apk.getPath());
        // none.apk is never written, so com.nosize has an APK path that points at no file.
        install("com.nosize", "No Size", 0, new File(app.getCacheDir(), "none.apk").getPath());

        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = activity.findViewById(R.id.lvAppsInfo);
        int row = -1, noSize = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String title = text(lv, i, R.id.txtTaskTitle);
            // Apps flagged FLAG_SYSTEM must not be listed.
            assertNotEquals("Sys App", title);
            if (title.equals("User App")) {
                row = i;
            } else if (title.equals("No Size")) {
                noSize = i;
            }
        }
        assertTrue(row >= 0);
        // The size is the APK file's length, formatted by the platform Formatter.
        assertEquals("Size: " + Formatter.formatFileSize(app, 5000), text(lv, row, R.id.txtTaskMemory));

        View rowView = lv.getAdapter().getView(row, null, lv);
        rowView.findViewById(R.id.btnUnintall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.user", uninstall.getDataString());

        // The row reused for an app of size 0 names that app.
        lv.getAdapter().getView(noSize, rowView, lv);
        // Passing rowView as convertView rebinds the same view, and its size text must be emptied
        // rather than keep User App's.
        assertEquals("No Size", ((TextView) rowView.findViewById(R.id.txtTaskTitle)).getText().toString());
        assertEquals("", ((TextView) rowView.findViewById(R.id.txtTaskMemory)).getText().toString());
    }

    /**
     * Registers a package with the package-manager shadow; the label goes in nonLocalizedLabel so
     * no resources are needed, and a null apk leaves both source paths null.
     */
    public static void install(String pkg, String label, int flags, String apk) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "1.0";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = flags;
        p.applicationInfo.sourceDir = apk;
        p.applicationInfo.publicSourceDir = apk;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static RunningAppProcessInfo process(String name, int pid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return info;
    }

    /** utime + stime + cutime + cstime of this JVM, from /proc/<pid>/stat. */
    private static long ticks() throws Exception {
        // Split on whitespace, fields 13 to 16 (counting from zero) hold the four CPU time values.
        String[] f = new String(Files.readAllBytes(Paths.get("/proc/self/stat"))).trim().split("\\s+");
        return Long.parseLong(f[13]) + Long.parseLong(f[14]) + Long.parseLong(f[15]) + Long.parseLong(f[16]);
    }

    /** The user + system fields of the "cpu" line of /proc/stat, as the screen divides by. */
    private static long total() throws Exception {
        // The first line of /proc/stat is the combined "cpu" line; f[0] is the word cpu, f[1] user
        // time and f[3] system time, which skips nice at f[2].
        String[] f = Files.readAllLines(Paths.get("/proc/stat")).get(0).trim().split("\\s+");
        return Long.parseLong(f[1]) + Long.parseLong(f[3]);
    }
}
