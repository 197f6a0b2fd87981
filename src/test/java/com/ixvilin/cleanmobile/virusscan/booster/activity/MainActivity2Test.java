/*
 * Robolectric tests for MainActivity2, plus static helpers that FirstActivityTest shares.
 * quarterFree and the CPU check compare the gauges with the host's real /proc files, so they need
 * a Linux host. The tests cover the RAM and CPU arcs, the arc colours saved in default
 * preferences, the five action buttons, and the navigation drawer's share, rate, more-apps and
 * exit items.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.navigation.NavigationView;
import com.ixvilin.cleanmobile.virusscan.booster.Animationact;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.antivirus.AntivirusActivity;
import com.ixvilin.cleanmobile.virusscan.booster.settings.M_B_Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /** Sets the memory info so a quarter of this machine's real MemTotal is free. */
    static void quarterFree() throws Exception {
        String[] f;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal in kB, so after splitting on whitespace
            // f[1] holds the number.
            f = r.readLine().split("\\s+");
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Converts kB to bytes and takes a quarter: a MemTotal of 8,000,000 kB gives availMem
        // 2,048,000,000 bytes, so a RAM arc based on MemTotal should read 75.
        mi.availMem = Long.parseLong(f[1]) * 1024 / 4;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    /**
     * Reads the aggregate cpu line of /proc/stat and returns its first four counters, user, nice,
     * system and idle, in clock ticks.
     */
    private static long[] stat() throws Exception {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] f = r.readLine().split("\\s+");
            return new long[]{Long.parseLong(f[1]), Long.parseLong(f[2]), Long.parseLong(f[3]), Long.parseLong(f[4])};
        }
    }

    /** Keeps the CPU busy, lets the 2 s CPU update run and checks the arc against /proc/stat's user+system share. */
    static void assertCpuArcFollowsProcStat(ArcProgress cpu) throws Exception {
        long[] a = stat();
        // Busy-waits for 0.3 s so user or system time advances between the two samples and the
        // expected share is above zero.
        for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) {
            Thread.yield();
        }
        long[] b = stat();
        // Advances the paused main looper's clock by two seconds so the gauge's delayed CPU update
        // runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The expected share is (user + system) over all four deltas: 20 user, 0 nice, 5 system
        // and 75 idle ticks give 25 percent. The 25-point tolerance is wide because the test, not
        // the app, chooses this interval.
        long user = b[0] - a[0], sys = b[2] - a[2], all = user + b[1] - a[1] + sys + b[3] - a[3];
        assertTrue(cpu.getProgress() > 0);
        assertEquals(100.0 * (user + sys) / all, cpu.getProgress(), 25);
    }

    static void assertButtonsOpen(Activity a, View root) {
        // ids and to are parallel arrays: the button at ids[i] must start the activity class
        // to[i].
        int[] ids = {R.id.btn_boost, R.id.btn_clearcache, R.id.btn_tools, R.id.scan, R.id.btn_uninstall};
        Class<?>[] to = {Animationact.class, CacheClearActivity.class, M_B_Settings.class,
                AntivirusActivity.class, UninstallActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // performClick returns true only when a click listener is set, so an unwired button
            // fails here.
            assertTrue(root.findViewById(ids[i]).performClick());
            assertEquals(to[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void arcsShowRamAndCpuUse() throws Exception {
        quarterFree();
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ArcProgress ram = a.findViewById(R.id.arc_progressram);
        assertEquals(75, ram.getProgress(), 1);
        assertEquals("%", ram.getSuffixText());
        // With no display-style preference stored, the arc shows a percent suffix and the
        // total-RAM text stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_totalbyram).getVisibility());
        assertCpuArcFollowsProcStat((ArcProgress) a.findViewById(R.id.arc_progresscpu));
    }

    @Test
    public void arcsKeepTheColourChosenInSettings() {
        // myval of 1 is the flag M_B_SettingsTest finds stored after a colour pick; with it set,
        // the stored free colour is expected on the unfinished stroke, and the finished stroke
        // uses rim_bg_color because no used colour is saved.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("myval", 1).putInt("free_Space_Color", Color.BLUE).commit();
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ArcProgress ram = a.findViewById(R.id.arc_progressram);
        assertEquals(Color.BLUE, ram.getUnfinishedStrokeColor());
        assertEquals(a.getResources().getColor(R.color.rim_bg_color), ram.getFinishedStrokeColor());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertButtonsOpen(a, a.getWindow().getDecorView());
    }

    @Test
    public void drawerSharesRatesShowsMoreAppsAndExits() {
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Both the shared text and the rate-us intent must point at this package's store page.
        String store = "market://details?id=" + a.getPackageName();

        assertTrue(a.onNavigationItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser intent wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        a.onNavigationItemSelected(menu.findItem(R.id.RateUs));
        assertEquals(Uri.parse(store), shadowOf(a).getNextStartedActivity().getData());
        a.onNavigationItemSelected(menu.findItem(R.id.Moreapps));
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("play.google.com", more.getData().getHost());

        // Exit only shows a dialog; the activity must keep running until the neutral button is
        // pressed and the looper drained.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_exit));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(a.isFinishing());
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
