/*
 * Robolectric tests for MainActivity. device() posts a sticky battery broadcast and fixes
 * brightness, rotation, screen timeout and Do Not Disturb access before each test. start() builds
 * the activity and drains the main looper. click() presses a view, drains the looper and returns
 * the intent that press started, so most tests read as "click, then check". The checks cover the
 * battery labels and arc, the two permission prompts, each quick tool's setting and icon, the
 * rate, feedback and share intents, the cache cleaner, and the screens the buttons open. close()
 * destroys the activity after each test so it runs its teardown.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.activity.SystemInfoActivity;
import com.ixvilin.cleanmobile.virusscan.booster.antivirus.AntivirusActivity;
import com.ixvilin.cleanmobile.virusscan.booster.settings.BatteryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void device() {
        // The extras use the raw key strings behind BatteryManager's EXTRA constants. Temperature
        // 312 tenths and voltage 4123 mV give the "31° C" and "4.123 V" labels asserted below.
        // Level 7 on a scale of 100 is the arc's target.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 7).putExtra("scale", 100)
                .putExtra("temperature", 312).putExtra("voltage", 4123));
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 10000);
        // With access granted, start-up can change the ringer instead of opening the Do Not
        // Disturb settings page. The test that revokes access checks the other branch.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    }

    @After
    public void close() {
        // controller is still null when a test fails before start(), so there is nothing to
        // destroy.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // idleMainLooper runs only tasks that are due now. Work that moves in real time needs
        // waitFor below.
        ShadowLooper.idleMainLooper();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int setting(String name) {
        return Settings.System.getInt(settings, name, -1);
    }

    /**
     * This returns null when the click started no activity.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The loop polls for up to five seconds of real time, sleeping 20 ms and draining the main
        // looper each round. That lets work running in real time post its results back to the main
        // thread. It returns quietly on timeout, so the caller's own assertion reports the
        // failure.
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void batteryArcClimbsToTheLevelAndLabelsShowTheBroadcast() throws Exception {
        start();
        assertEquals("31\u00b0 C", ((TextView) main.findViewById(R.id.TxtTemperature)).getText().toString());
        assertEquals("4.123 V", ((TextView) main.findViewById(R.id.TxtVoltage)).getText().toString());
        assertEquals("7", ((TextView) main.findViewById(R.id.TxtLevel)).getText().toString());
        // The arc climbs over time, so the test first waits until it reaches 7. After another 100
        // ms and a drain it must still be exactly 7, which shows it stops at the level instead of
        // overshooting.
        waitFor(() -> main.batteryArc.getProgress() >= 7);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(7, main.batteryArc.getProgress());
        assertEquals("Battery", main.batteryArc.getBottomText());

        // Back from another screen, the labels follow the battery again.
        controller.pause().stop().restart().start().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 8).putExtra("temperature", 250).putExtra("voltage", 4000));
        ShadowLooper.idleMainLooper();
        assertEquals("25\u00b0 C", ((TextView) main.findViewById(R.id.TxtTemperature)).getText().toString());
        assertEquals("8", ((TextView) main.findViewById(R.id.TxtLevel)).getText().toString());
    }

    @Test
    public void anEmptyBatteryLeavesTheArcAtZero() {
        // This later sticky broadcast replaces the one from device(). The test expects the arc to
        // stay at 0 rather than move.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 0).putExtra("scale", 100));
        start();
        assertEquals(0, main.batteryArc.getProgress());
    }

    @Test
    public void withoutDoNotDisturbAccessItAsksAndLeavesTheRinger() {
        // With Do Not Disturb access revoked, start-up must open the access settings page and
        // leave the ringer NORMAL. With access, ringModeTool shows start-up makes it silent.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        start();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void withoutWriteSettingsItAsksAndOkOpensTheWriteSettingsScreen() {
        // MODE_ERRORED on the write-settings op makes Settings.System.canWrite false, so start-up
        // shows the permission dialog.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start();
        // This dialog is the androidx AlertDialog. The cache dialog below is the platform
        // android.app.AlertDialog, which is read through ShadowAlertDialog instead.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        // The tools that write settings ask again instead of writing.
        click(R.id.tool_brightness);
        click(R.id.tool_timeout);
        click(R.id.tool_rotate);
        // All three settings keep their device() values, and the permission dialog is showing
        // again.
        assertEquals(100, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(10000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiToolSwitchesWifiOffWhenOnAndOnWhenOff() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        start();
        // The icon read right after start reflects the Wi-Fi state set before the activity was
        // built.
        assertEquals(R.drawable.ic_tool_wifi_on, icon(R.id.tool_wifi));
        click(R.id.tool_wifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_tool_wifi_off, icon(R.id.tool_wifi));
        click(R.id.tool_wifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_tool_wifi_on, icon(R.id.tool_wifi));
    }

    @Test
    public void bluetoothToolTogglesBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        start();
        assertEquals(R.drawable.ic_tool_bluetooth_off, icon(R.id.tool_bluetooth));
        click(R.id.tool_bluetooth);
        assertTrue(adapter.isEnabled());
        assertEquals(R.drawable.ic_tool_bluetooth_on, icon(R.id.tool_bluetooth));
        click(R.id.tool_bluetooth);
        assertFalse(adapter.isEnabled());
        assertEquals(R.drawable.ic_tool_bluetooth_off, icon(R.id.tool_bluetooth));
    }

    @Test
    public void brightnessToolSwitchesBetween20And254() {
        start();
        // Brightness 100 from device() shows the "on" icon. The tool then alternates between 20
        // and 254, mirroring each value into the window as n/255.
        assertEquals(R.drawable.ic_tool_brightness_on, icon(R.id.tool_brightness));
        click(R.id.tool_brightness);
        assertEquals(20, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(R.drawable.ic_tool_brightness_off, icon(R.id.tool_brightness));
        click(R.id.tool_brightness);
        assertEquals(254, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(254 / 255f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(R.drawable.ic_tool_brightness_on, icon(R.id.tool_brightness));
    }

    @Test
    public void timeoutToolCyclesThrough10To40Seconds() {
        start();
        // The 10000 from device() gives the ten icon. Each press adds 10 seconds, and 40 seconds
        // wraps back to 10.
        assertEquals(R.drawable.ic_tool_timeout_ten, icon(R.id.tool_timeout));
        int[] timeouts = {20000, 30000, 40000, 10000};
        int[] icons = {R.drawable.ic_tool_timeout_twenty, R.drawable.ic_tool_timeout_thirty,
                R.drawable.ic_tool_timeout_fourty, R.drawable.ic_tool_timeout_ten};
        for (int i = 0; i < timeouts.length; i++) {
            click(R.id.tool_timeout);
            assertEquals(timeouts[i], setting(Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(icons[i], icon(R.id.tool_timeout));
        }
    }

    @Test
    public void aTimeoutOffTheFourStepsIsRewrittenTo40Seconds() {
        // 15000 is not one of the four steps, so start-up rewrites it to 40000 and shows the forty
        // icon.
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        start();
        assertEquals(40000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.ic_tool_timeout_fourty, icon(R.id.tool_timeout));
    }

    @Test
    public void rotateToolChangesTheSettingOnTheFirstPress() {
        start();
        // The setting starts at 1 from device(), so the very first press writes 0. No press is
        // spent matching the tool to the current state.
        click(R.id.tool_rotate);
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.ic_tool_rotate_portiat, icon(R.id.tool_rotate));
        click(R.id.tool_rotate);
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.ic_tool_rotate_autorotate, icon(R.id.tool_rotate));
    }

    @Test
    public void ringModeToolCyclesSilentVibrateNormal() {
        start();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With Do Not Disturb access granted, start-up has already made the ringer silent. Presses
        // then cycle vibrate → normal → silent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT};
        int[] icons = {R.drawable.ic_tool_profile_vibrate, R.drawable.ic_tool_profile_normal, R.drawable.ic_tool_profile_silent};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.tool_mode);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], icon(R.id.tool_mode));
        }
    }

    @Test
    public void rateOpensTheStoreApp() {
        start();
        // The first choice is a market: URI carrying this package's id.
        assertEquals("market://details?id=" + app.getPackageName(), click(R.id.btn_ratenow).getDataString());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        start();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes startActivity throw for intents no activity resolves. Only
        // the web URL has a resolver here, so the market intent fails. The intent that did start
        // carries the web page's data.
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), click(R.id.btn_ratenow).getData());
    }

    @Test
    public void feedbackComposesASupportMail() {
        start();
        // The chooser wraps the mail intent in EXTRA_INTENT. The mail body must contain the
        // system-version label followed by the device's SDK level.
        Intent chooser = click(R.id.btn_feedbak);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Clean Mobile Booster"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.text_system_ver) + Build.VERSION.SDK_INT));
    }

    @Test
    public void shareSendsTheStoreLink() {
        start();
        // The batteryDetail view opens a share chooser whose text ends with the web store link for
        // this package.
        Intent chooser = click(R.id.batteryDetail);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void alertBadgeOpensCloseAllToolsInSaverMode() {
        start();
        Intent intent = click(R.id.AlertLout);
        assertEquals(CloseAllTools.class.getName(), intent.getComponent().getClassName());
        // SetValue 0 selects the saver wording that CloseAllToolsTest checks.
        assertEquals(0, intent.getIntExtra("SetValue", -1));
    }

    @Test
    public void cacheDialogYesEmptiesTheDataFolderButLib() throws Exception {
        start();
        // The parent of the cache directory is the app's data directory. Everything in it except
        // lib must go, so files/sub is removed and lib/a.so stays.
        File data = app.getCacheDir().getParentFile();
        File lib = new File(data, "lib/a.so");
        File files = new File(data, "files/sub/b.txt");
        assertTrue(lib.getParentFile().mkdirs() && lib.createNewFile() && files.getParentFile().mkdirs() && files.createNewFile());
        main.findViewById(R.id.cache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to clean Cache Memory?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Cache Clean Sucessfully !", ShadowToast.getTextOfLatestToast());
        // Deletion finishes in real time after the toast, so the test waits for the files
        // directory to disappear.
        waitFor(() -> !new File(data, "files").exists());
        assertFalse(new File(data, "files").exists());
        assertTrue(lib.exists());
    }

    @Test
    public void optimizeBoostAndSystemOpenTheirScreens() {
        start();
        assertEquals(AntivirusActivity.class.getName(), click(R.id.optimize).getComponent().getClassName());
        assertEquals(Animationact.class.getName(), click(R.id.boost).getComponent().getClassName());
        assertEquals(SystemInfoActivity.class.getName(), click(R.id.system).getComponent().getClassName());
        assertEquals(BatteryDetailActivity.class.getName(), click(R.id.moredetail).getComponent().getClassName());
    }

    @Test
    public void batteryReceiverBroadcastStartsBatteryService() {
        start();
        // Starting the activity alone must start BatteryService, with no click needed.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
