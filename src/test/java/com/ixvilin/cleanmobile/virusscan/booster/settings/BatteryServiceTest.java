/*
 * Robolectric tests for BatteryService and the receiver that stops it. Before each test, device
 * sets free memory to a quarter of the host's MemTotal and sends a sticky battery broadcast at 50
 * of 100. start sets the running-process list, creates the service, delivers one start command and
 * drains the main looper, so every effect is visible when it returns. The tests cover the ongoing
 * memory notification, the automatic cleaning schedule kept in default preferences under
 * automatic_Memory_Cleaning and time_milisecond, and stopping the service when notifications are
 * off.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    private long total;

    @Before
    public void device() throws Exception {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // MemTotal's kB value converted to bytes; the notification's free size is checked
            // against a quarter of this.
            total = Long.parseLong(in.readLine().split("\\s+")[1]) * 1024;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = total / 4;
        shadowOf(am).setMemoryInfo(info);
        // Sticky, so a receiver registered later still gets this battery level at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
    }

    private void start(String... processes) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        shadowOf(am).setProcesses(list);
        // Flags 0 and start id 1; the service handles one start command.
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startPostsTheMemoryStatusNotificationWithTheFreePercentage() {
        start("com.game");
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
        assertEquals("Your memory status", n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Memory status: 25% Free "));
        // The free size is in decimal units, as its k, M or G prefix says.
        String[] free = text.substring(text.indexOf("Free ") + 5).split(" ");
        // Multiplies by 1000 to the power of the prefix's index in " kMG": "2.05 GB" gives 2.05 x
        // 1000^3 bytes.
        double shown = Double.parseDouble(free[0]) * Math.pow(1000, " kMG".indexOf(free[1].charAt(0)));
        // The tolerance is 1 percent of total, room for the rounding of the displayed figure.
        assertEquals(total / 4, shown, total / 400.0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void eachCleaningSettingBoostsAndSetsTheNextDueTime() {
        // Expected gap per setting in milliseconds: 12 hours, then 1, 2, 4 and 7 days, for codes 0
        // to 4.
        long[] intervals = {43200000L, 86400000L, 172800000L, 345600000L, 604800000L};
        for (int code = 0; code < intervals.length; code++) {
            // Removing the due time each round makes every start treat cleaning as due now.
            prefs.edit().putInt("automatic_Memory_Cleaning", code).remove("time_milisecond").commit();
            long before = System.currentTimeMillis();
            // The last package killed must be com.gameN with the process name's :remote suffix
            // removed.
            start("com.game" + code + ":remote", "com.guruinfomedia.memory.cache");
            long due = prefs.getLong("time_milisecond", 0);
            // The new due time must equal the start time plus the interval, bracketed by the clock
            // read before and after start.
            assertTrue(due >= before + intervals[code] && due <= System.currentTimeMillis() + intervals[code]);
            assertEquals("com.game" + code, shadowOf(am).getBackgroundPackage());
        }
    }

    @Test
    public void settingFiveNeverBoostsAndAFutureDueTimeWaits() {
        // Code 5, the sixth choice in the settings dialog, must neither boost nor write a due
        // time.
        prefs.edit().putInt("automatic_Memory_Cleaning", 5).commit();
        start("com.game");
        assertEquals(0, prefs.getLong("time_milisecond", 0));
        long later = System.currentTimeMillis() + 60000;
        // A due time one minute ahead must stay unchanged, and nothing may be killed.
        prefs.edit().putInt("automatic_Memory_Cleaning", 1).putLong("time_milisecond", later).commit();
        start("com.game");
        assertEquals(later, prefs.getLong("time_milisecond", 0));
        assertNull(shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void withNotificationsOffTheReceiverStopsTheService() {
        prefs.edit().putBoolean("pref_key_notification", false).commit();
        // With notifications off, a BatteryReceiver broadcast must stop BatteryService and start
        // no service.
        app.sendBroadcast(new Intent("BatteryReceiver"));
        ShadowLooper.idleMainLooper();
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
