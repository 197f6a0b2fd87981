/*
 * Robolectric tests for the FastCharger screen. device() fixes a known starting point before each
 * test: brightness 200, auto-rotate on, a 30-second timeout, a normal ringer, and Wi-Fi and
 * Bluetooth on. start() builds the activity against that state. Each test then presses Start or
 * the tool buttons, or sends battery or power broadcasts, and checks the system settings written,
 * the window brightness and the tool icons. idle() advances the paused main looper, so work the
 * screen posts with a delay runs before the assertions that depend on it.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastChargerTest {

    private Application app;
    private ContentResolver cr;
    private AudioManager audio;
    private WifiManager wifi;
    private BluetoothAdapter bt;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        bt = BluetoothAdapter.getDefaultAdapter();
        bt.enable();
    }

    /**
     * setup() runs create, start and resume and shows the window, so views and broadcast receivers
     * are live when the activity is returned.
     */
    private FastCharger start() {
        return Robolectric.buildActivity(FastCharger.class).setup().get();
    }

    private static void idle() {
        // This moves the main looper's fake clock ahead by one second and runs everything posted
        // to run within that time. Delayed work is skipped until a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int setting(String name) {
        // -1 is returned when the setting was never written. That lets a test tell "untouched"
        // apart from any real value, as the SCREEN_BRIGHTNESS_MODE check below does.
        return Settings.System.getInt(cr, name, -1);
    }

    private static int icon(FastCharger a, int id) {
        // This reads back the drawable resource the icon was created from, so icons can be
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensSplashAliasAndAppliesSavingPreset() {
        FastCharger a = start();
        a.findViewById(R.id.StartFastCharger).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".SplashActivity", next.getComponent().getClassName());
        // Right after the click the splash alias has started, but brightness is still 200. The
        // saving preset only shows up after idle(), so it is applied later than the click itself.
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.CardViewTools).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.CardViewTickleview).getVisibility());
        assertEquals(20, setting(Settings.System.SCREEN_BRIGHTNESS));
        // The setting 20 and the window value agree: 20/255 ≈ 0.078 on the 0-to-1 scale that
        // WindowManager.LayoutParams.screenBrightness uses.
        assertEquals(20 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(10000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bt.isEnabled());
        assertEquals(R.drawable.ic_tool_wifi_off, icon(a, R.id.tool_wifi));
        assertEquals(R.drawable.ic_tool_profile_silent, icon(a, R.id.tool_mode));
    }

    @Test
    public void toolsToggleTheirSettingsAndIcons() {
        // One pass of clicks flips every tool from the device() state to its saving side. The
        // second pass does not return to the starting values. Brightness goes to 254 rather than
        // 200, and the timeout steps 30 → 40 → 10 seconds. The ringer goes normal → silent →
        // vibrate.
        FastCharger a = start();
        int[] tools = {R.id.tool_wifi, R.id.tool_brightness, R.id.tool_rotate,
                R.id.tool_bluetooth, R.id.tool_timeout, R.id.tool_mode};
        assertEquals(R.drawable.ic_tool_wifi_on, icon(a, R.id.tool_wifi));
        assertEquals(R.drawable.ic_tool_timeout_thirty, icon(a, R.id.tool_timeout));
        for (int id : tools) {
            a.findViewById(id).performClick();
        }
        assertFalse(wifi.isWifiEnabled());
        assertEquals(20, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(bt.isEnabled());
        assertEquals(40000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.ic_tool_wifi_off, icon(a, R.id.tool_wifi));
        assertEquals(R.drawable.ic_tool_brightness_off, icon(a, R.id.tool_brightness));
        assertEquals(R.drawable.ic_tool_rotate_portiat, icon(a, R.id.tool_rotate));
        assertEquals(R.drawable.ic_tool_bluetooth_off, icon(a, R.id.tool_bluetooth));
        assertEquals(R.drawable.ic_tool_timeout_fourty, icon(a, R.id.tool_timeout));
        assertEquals(R.drawable.ic_tool_profile_silent, icon(a, R.id.tool_mode));
        for (int id : tools) {
            a.findViewById(id).performClick();
        }
        assertTrue(wifi.isWifiEnabled());
        assertEquals(254, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(bt.isEnabled());
        assertEquals(10000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.ic_tool_rotate_autorotate, icon(a, R.id.tool_rotate));
        assertEquals(R.drawable.ic_tool_timeout_ten, icon(a, R.id.tool_timeout));
    }

    @Test
    public void fullBatteryShowsFinishedCard() {
        // Left for a moment and back: the battery broadcasts still arrive.
        ActivityController<FastCharger> c = Robolectric.buildActivity(FastCharger.class).setup();
        c.pause().stop().restart().start().resume();
        FastCharger a = c.get();
        // A level of 100 on a scale of 100, with status FULL, is the full-battery case. The
        // asserts check that the before and after charge views swap and that the rate and finished
        // cards appear.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.beforeFullCharge).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.afterFullCharge).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.CardViewRate).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.CardViewFinished).getVisibility());
    }

    @Test
    public void unplugRestoresBrightnessAndRingerAndFinishes() {
        // Wi-Fi is switched off before start. The last assert then shows that unplugging does not
        // turn it back on.
        wifi.setWifiEnabled(false);
        FastCharger a = start();
        // These writes after start put the device in the saving state. The disconnect broadcast
        // must bring back the device() values (200, 30000, normal ringer) and finish the activity.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 20);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 10000);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(200 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutWriteSettingsAsksForPermissionAndLeavesSettings() {
        // MODE_ERRORED for OP_WRITE_SETTINGS makes Settings.System.canWrite return false, as the
        // next assertion confirms.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FastCharger a = start();
        assertFalse(Settings.System.canWrite(a));
        // -1 shows that brightness mode was never written while permission was missing.
        assertEquals(-1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must open the write-settings page for this package, named by a
        // "package:" data URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());

        // The tools and Start that write settings ask again instead of writing.
        for (int id : new int[]{R.id.tool_brightness, R.id.tool_timeout, R.id.StartFastCharger}) {
            a.findViewById(id).performClick();
        }
        idle();
        // After the three clicks, brightness and timeout keep their device() values. Nothing new
        // was started, not even the splash that Start opens elsewhere. A permission dialog is
        // showing again.
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
