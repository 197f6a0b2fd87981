/*
 * Runs a charging screen that follows battery broadcasts and offers toggles for Wi-Fi, Bluetooth,
 * brightness, auto-rotate, ringer mode and screen timeout. When system settings may be written,
 * onCreate reads the current brightness, timeout, rotation and ringer values into cached fields
 * and into saved copies. The tool handlers write new settings and keep the cached fields in step
 * so the icons can be drawn. restoreSettings writes the saved copies back on back press, on
 * destroy and on charger disconnect. The start button runs a preset that asks the system to kill
 * other apps' background processes and turns most radios and settings down. From API 23 on,
 * settings are written only after the user grants write-settings access through the dialog built
 * in showPermissionDialog.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Method;
import java.util.List;

public class FastCharger extends AppCompatActivity implements View.OnClickListener {

    /**
     * Three stage indicators on the charging card. The battery receiver shows and spins exactly
     * one of them, chosen by the charge percentage.
     */
    ImageView firstTickleProcess,secondTickleProcess,thirdTickleProcess;
    CardView rateCard,batteryCard,tickleCard,toolsCard,finishedCard;
    Toolbar toolbar;
    /**
     * beforeFullChargeLayout and afterFullChargeLayout swap visibility when the battery reports a
     * full status.
     */
    RelativeLayout beforeFullChargeLayout,afterFullChargeLayout,toolsLayout,tickleLayout,rateNowLayout,alertLayout;
    /**
     * Tool buttons whose icons mirror the cached setting fields below. refreshToolStates redraws
     * all of them except modeTool, which refreshRingerState draws.
     */
    ImageView wifiTool, brightnessTool, rotateTool, bluetoothTool, modeTool,timeoutTool;
    Button startButton,feedbackButton,rateNowButton;
    TextView alertText,powerTypeText;
    LinearLayout nativeAdContainer,spareLinearLayout,auxLinearLayout;
    BluetoothAdapter bluetoothAdapter;
    BroadcastReceiver batteryReceiver;
    Animation rotateAnimation;
    private ContentResolver contentResolver;
    private Window window;
    /**
     * Cached screen-off timeout in milliseconds, auto-rotate flag (1 on, 0 off) and brightness on
     * the 0–255 scale. The tool handlers update them right after each write, so icons are chosen
     * without reading the settings again.
     */
    private int screenTimeout,autoRotateSetting,currentBrightness;
    AudioManager audioManager;
    AlertDialog.Builder permissionDialogBuilder;
    WaveProgressView waveProgress;
    /**
     * Values captured at launch for restoreSettings. The Integers stay null until read.
     */
    Integer savedBrightness, savedRingerMode, savedScreenTimeout;
    /**
     * Wi-Fi state, read once in onCreate. restoreSettings uses it only to turn Wi-Fi back on,
     * never to turn it off.
     */
    boolean savedWifiEnabled;

    /**
     * Number of conditions flagged by updateWarningCount, from 0 to 3, shown in alertText.
     */
    Integer warningCount = 0;


    @ Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fast_charger);
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        contentResolver = getContentResolver();
        window = getWindow();

        // findViews and the animation load must run before updateWarningCount, which writes into
        // alertText, and before any battery broadcast touches the views.
        findViews();
        bindClickListeners();
        // Loaded once and shared. The battery receiver starts this same animation on whichever
        // stage indicator is active.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
        // The receiver uses the views and rotateAnimation, so it is registered after both exist.
        // ACTION_BATTERY_CHANGED is sticky, so a broadcast can arrive right away.
        registerBatteryReceiver();
        updateWarningCount();
        // This call only builds the dialog. It must run before the branch below, which may call
        // show on permissionDialogBuilder.
        showPermissionDialog();
        contentResolver = getContentResolver();
        window = this.getWindow();
        // Read unconditionally, so restoreSettings has a value to compare against even when the
        // settings below could not be read.
        savedWifiEnabled = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();

        // Below API 23 there is no runtime write-settings check. From 23 on,
        // Settings.System.canWrite decides whether anything is read or written here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            try {
                // Manual mode is set first so that SCREEN_BRIGHTNESS is the value in effect, which
                // makes reading and later writing it change what the user sees.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Both the cached field and the saved copy get the launch value. restoreSettings
                // writes savedBrightness back.
                savedBrightness = currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                autoRotateSetting = Settings.System.getInt(contentResolver,Settings.System.ACCELEROMETER_ROTATION);
                // savedScreenTimeout keeps the launch value even when the clamp below lowers the
                // live setting. Example: a 60000 ms timeout is saved as 60000, the setting and
                // screenTimeout become 40000, and restoreSettings later writes 60000 back.
                savedScreenTimeout = screenTimeout = Settings.System.getInt(contentResolver,Settings.System.SCREEN_OFF_TIMEOUT);

                Log.e("timeout", ""+screenTimeout);
                //limit screen timeout to maximum value
                if(screenTimeout > 40000)
                {
                    // Index 3 maps to 40000 ms in setScreenTimeout. screenTimeout is then set to
                    // match so the icon shows the forty-second state.
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }
                // Runs only after the cached fields above are filled, since the icons are picked
                // from them.
                refreshToolStates();
                // Also stores the current ringer mode in savedRingerMode for restoreSettings.
                refreshRingerState();

            } catch (Settings.SettingNotFoundException e) {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }
        } else {
            // Same reads as the branch above, done only when write access has been granted.
            if (Settings.System.canWrite(this))
            {
                try
                {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    savedBrightness = currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                    autoRotateSetting = Settings.System.getInt(contentResolver,Settings.System.ACCELEROMETER_ROTATION);
                    savedScreenTimeout = screenTimeout = Settings.System.getInt(contentResolver,Settings.System.SCREEN_OFF_TIMEOUT);

                    //limit screen timeout to maximum value
                    if(screenTimeout > 40000)
                    {
                        setScreenTimeout(3);
                        screenTimeout = 40000;
                    }
                    refreshToolStates();
                    refreshRingerState();

                } catch (Settings.SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }
            }else {
                // No launch values are read on this path, so savedBrightness and
                // savedScreenTimeout stay null for the rest of this activity's life.
                permissionDialogBuilder.show();
            }
        }
    }

    /**
     * Every tool and button routes to this activity's onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        wifiTool.setOnClickListener(this);
        startButton.setOnClickListener(this);
        modeTool.setOnClickListener(this);
        bluetoothTool.setOnClickListener(this);
        brightnessTool.setOnClickListener(this);
        timeoutTool.setOnClickListener(this);
        rotateTool.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        rateNowButton.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
    }
    // Methods used for UI
    private void findViews() {
        // All lookups rely on R.layout.fast_charger already being the content view. An id missing
        // from that layout leaves its field null.
        waveProgress = findViewById(R.id.waveProgressbar);
        firstTickleProcess = findViewById(R.id.FirstTickleProcess);
        secondTickleProcess = findViewById(R.id.SecondTickleProcess);
        thirdTickleProcess = findViewById(R.id.ThirdTickleProcess);

        wifiTool = findViewById(R.id.tool_wifi);
        rotateTool = findViewById(R.id.tool_rotate);
        brightnessTool = findViewById(R.id.tool_brightness);
        bluetoothTool = findViewById(R.id.tool_bluetooth);
        modeTool = findViewById(R.id.tool_mode);
        timeoutTool = findViewById(R.id.tool_timeout);

        startButton = findViewById(R.id.StartFastCharger);
        toolsLayout = findViewById(R.id.main_lout_toolsview);
        tickleLayout = findViewById(R.id.main_lout_tickleview);
        beforeFullChargeLayout = findViewById(R.id.beforeFullCharge);
        afterFullChargeLayout = findViewById(R.id.afterFullCharge);
        rateCard = findViewById(R.id.CardViewRate);
        batteryCard = findViewById(R.id.CardViewBattery);
        tickleCard = findViewById(R.id.CardViewTickleview);
        toolsCard = findViewById(R.id.CardViewTools);
        nativeAdContainer = findViewById(R.id.NativeAdContainer);
        rateNowLayout = findViewById(R.id.ratenow);
        feedbackButton = findViewById(R.id.btn_feedbak);
        rateNowButton = findViewById(R.id.btn_ratenow);
        alertLayout = findViewById(R.id.AlertLout);
        alertText = findViewById(R.id.AlertText);
        powerTypeText = findViewById(R.id.PowerType);
        finishedCard = findViewById(R.id.CardViewFinished);
    }

    /**
     * Sets the four main cards to the card colour and removes elevation from those four and from
     * the finished card.
     */
    private void resetCardStyle(){
        rateCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        batteryCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        tickleCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        toolsCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));

        // Remove shadow/elevation
        batteryCard.setCardElevation(0);
        toolsCard.setCardElevation(0);
        tickleCard.setCardElevation(0);
        rateCard.setCardElevation(0);
        finishedCard.setCardElevation(0);
    }

    /**
     * Recounts from zero on each call, so repeated calls from onCreate and onResume never
     * accumulate. Airplane mode being off adds one. Example: mobile data on, GPS off, airplane
     * mode off gives 1 + 0 + 1 = 2.
     */
    public void updateWarningCount(){

        warningCount = 0;
        //*check mobiledata state
        if(Boolean.TRUE.equals(isMobileDataEnabled()))
            warningCount = warningCount + 1;
        //*check location state
        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // isProviderEnabled returns a primitive boolean, which is boxed here and unboxed again in
        // the test.
        Boolean isGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnable)
            warningCount = warningCount + 1;
        //*check airplane state
        if (!isAirplaneModeOn(this.getApplicationContext()))
            warningCount = warningCount + 1;


        // Written before the visibility choice, so the text is current whenever the layout is
        // shown.
        alertText.setText(String.valueOf(warningCount));

        //*Disable alert text layout if warning current count is 0, show it again otherwise
        if (warningCount == 0)
            alertLayout.setVisibility(View.GONE);
        else
            alertLayout.setVisibility(View.VISIBLE);

    }
    /**
     * Calls a ConnectivityManager method by reflection. When the lookup or the call throws, it
     * returns null, so callers see three states. updateWarningCount compares with Boolean.TRUE,
     * which treats null as not enabled.
     */
    public Boolean isMobileDataEnabled(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        try {
            Class<?> c = Class.forName(cm.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean)m.invoke(cm);
        } catch (Exception e) {
            // Private API not accessible, state unknown
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the airplane-mode value with a default of 0, so a missing entry counts as off.
     */
    private static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
    /**
     * One receiver object handles both battery updates and charger disconnect. It is registered
     * under two filters, and a single unregisterReceiver call removes both registrations.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {

                // Both filters admit only these two actions, so every broadcast takes one of the
                // two branches.
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Stays -1 when level or scale is missing, or when scale is zero, which avoids
                    // a division by zero. A value of -1 then falls in the first stage below.
                    int batteryPercentage = -1;
                    if (level >= 0 && scale > 0) {
                        // Integer division truncates. Example: level 45 with scale 50 gives 4500 /
                        // 50 = 90, and level 181 with scale 200 gives 18100 / 200 = 90.5,
                        // truncated to 90.
                        batteryPercentage = (level * 100) / scale;

                        Log.e("%", ""+batteryPercentage);

                    }

                    // The wave settings are reapplied on every broadcast. setCurrent gets the
                    // percentage and its label, e.g. 90 and "90%", or -1 and "-1%" when the extras
                    // were missing.
                    waveProgress.setMaxProgress(100);
                    waveProgress.setCurrent(batteryPercentage,String.valueOf(batteryPercentage)+"%");
                    waveProgress.setWave(8, 130);
                    waveProgress.setText("#4D000000",70);
                    waveProgress.setWaveColor("#4D76FF03");
                    waveProgress.setmWaveSpeed(15);
                    // All three are hidden first. The checks below then show exactly one, since
                    // ≤90, 91–98 and ≥99 cover every int without overlap.
                    firstTickleProcess.setVisibility(View.GONE);
                    secondTickleProcess.setVisibility(View.GONE);
                    thirdTickleProcess.setVisibility(View.GONE);

                    // Stage one covers 90 percent or less, including the -1 fallback.
                    if(batteryPercentage<=90)
                    {
                        firstTickleProcess.startAnimation(rotateAnimation);
                        secondTickleProcess.clearAnimation();
                        thirdTickleProcess.clearAnimation();

                        firstTickleProcess.setVisibility(View.VISIBLE);
                        secondTickleProcess.setVisibility(View.GONE);
                        thirdTickleProcess.setVisibility(View.GONE);

                    }
                    // Stage two. Example: 95 fails the first test, passes this one and fails the
                    // ≥99 test.
                    if(batteryPercentage<=98 && batteryPercentage>=91)
                    {
                        secondTickleProcess.startAnimation(rotateAnimation);
                        firstTickleProcess.clearAnimation();
                        thirdTickleProcess.clearAnimation();

                        secondTickleProcess.setVisibility(View.VISIBLE);
                        firstTickleProcess.setVisibility(View.GONE);
                        thirdTickleProcess.setVisibility(View.GONE);
                    }
                    // Stage three covers 99 and 100. Starting rotateAnimation here moves the
                    // shared animation onto this view, while the other two are cleared.
                    if(batteryPercentage>=99)
                    {
                        thirdTickleProcess.startAnimation(rotateAnimation);
                        firstTickleProcess.clearAnimation();
                        secondTickleProcess.clearAnimation();

                        thirdTickleProcess.setVisibility(View.VISIBLE);
                        firstTickleProcess.setVisibility(View.GONE);
                        secondTickleProcess.setVisibility(View.GONE);
                    }


                    // A full status takes over the screen on each such broadcast, so
                    // onChargingFinished can run repeatedly while the device stays full.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    if (status == BatteryManager.BATTERY_STATUS_FULL) {
                        onChargingFinished();
                    } else {
                        // Only USB and AC change the label. Any other plug value, including -1,
                        // leaves the previous text.
                        int type = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                        switch (type) {
                            case BatteryManager.BATTERY_PLUGGED_USB:

                                powerTypeText.setText(R.string.text_usb);
                                break;
                            case BatteryManager.BATTERY_PLUGGED_AC:

                                powerTypeText.setText(R.string.text_ac);
                                break;
                        }
                    }

                }
                // If charger unplugged, unregister and close activity.
                if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
                {
                        // Settings are put back before the receiver is removed. finish then leads
                        // to onDestroy, which calls restoreSettings again with the same values.
                        restoreSettings();
                        // Removes the registrations under both filters. batteryReceiver still
                        // holds the object, so the unregister call in onStop throws and is caught
                        // there.
                        context.unregisterReceiver(this);
                        finish();
                }
                    }
        };

        // Set filters and register receivers.


        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        IntentFilter unpluggedReceiverFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);

        // Two registrations of the same object. Each filter delivers to the one onReceive above.
        registerReceiver(batteryReceiver, batteryIntentFilter);
        registerReceiver(batteryReceiver, unpluggedReceiverFilter);
    }
    /**
     * Swaps the charging layout for the finished layout, reports an analytics event and slides in
     * the rate card. The finished card appears only when that slide ends.
     */
    public void onChargingFinished(){

        beforeFullChargeLayout.setVisibility(View.GONE);
        afterFullChargeLayout.setVisibility(View.VISIBLE);
        // Sends a named event through the AppMetrica SDK each time a full status arrives.
        YandexMetrica.reportEvent("Charging Finished");

        //*charge finished show card with animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        rateCard.setVisibility(View.VISIBLE);
        rateCard.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishedCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }
    /**
     * Redraws five tool icons from the live Wi-Fi and Bluetooth state and from the cached
     * rotation, brightness and timeout fields. It is not read-only: a cached timeout outside 10,
     * 20, 30 and 40 seconds is replaced by 40 seconds, both in the system setting and in
     * screenTimeout. A single try covers everything, so an exception stops the remaining icons
     * from updating.
     */
    private void refreshToolStates() {
        try{
            //*Refresh wifi state
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wm.isWifiEnabled()){
                wifiTool.setImageResource(R.drawable.ic_tool_wifi_on);
            }else {
                wifiTool.setImageResource(R.drawable.ic_tool_wifi_off);
            }


        //*Refresh autoRotate program
        if (autoRotateSetting == 1){
            rotateTool.setImageResource(R.drawable.ic_tool_rotate_autorotate);
        }else {
            rotateTool.setImageResource(R.drawable.ic_tool_rotate_portiat);
        }

        //*Refresh blutooth state
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, the icon stays as the layout set it.
        if (bluetoothAdapter != null){
            if(bluetoothAdapter.isEnabled()){
                bluetoothTool.setImageResource(R.drawable.ic_tool_bluetooth_on);
            }else{
                bluetoothTool.setImageResource(R.drawable.ic_tool_bluetooth_off);
            }
        }

        //*Refresh brightness program
        if (currentBrightness > 20){
            // The threshold matches the dimmed value of 20 that the tools write, so exactly 20
            // shows the off icon.
            brightnessTool.setImageResource(R.drawable.ic_tool_brightness_on);
        }else{
            brightnessTool.setImageResource(R.drawable.ic_tool_brightness_off);
        }

        //*Refresh screen timeout
        if (screenTimeout == 10000){
            timeoutTool.setImageResource(R.drawable.ic_tool_timeout_ten);
        }else if (screenTimeout == 20000){
            timeoutTool.setImageResource(R.drawable.ic_tool_timeout_twenty);
        }else if (screenTimeout == 30000){
            timeoutTool.setImageResource(R.drawable.ic_tool_timeout_thirty);
        }else if (screenTimeout == 40000){
            timeoutTool.setImageResource(R.drawable.ic_tool_timeout_fourty);
        }else {
            // Any other value, e.g. 60000 or 15000, is written as 40000 here, so calling this
            // method can change the system timeout.
            timeoutTool.setImageResource(R.drawable.ic_tool_timeout_fourty);
            setScreenTimeout(3);
            screenTimeout = 40000;
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Besides drawing the ringer icon, this overwrites savedRingerMode with the mode now in force.
     * It runs in onCreate and after each tap on the mode tool, so restoreSettings uses the mode
     * read here most recently. A mode outside the three cases leaves both the icon and
     * savedRingerMode as they were.
     */
    private void refreshRingerState(){
        try{
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                modeTool.setImageResource(R.drawable.ic_tool_profile_silent);
                savedRingerMode = AudioManager.RINGER_MODE_SILENT;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                modeTool.setImageResource(R.drawable.ic_tool_profile_vibrate);
                savedRingerMode = AudioManager.RINGER_MODE_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                modeTool.setImageResource(R.drawable.ic_tool_profile_normal);
                savedRingerMode = AudioManager.RINGER_MODE_NORMAL;

                break;
        }
    }catch (Exception e)
        {
            e.printStackTrace();
        }
}

    // Override methods to update UI states after resume and restart activity

    @ Override
    public void onResume() {
        super.onResume();


        // Redraws icons and warnings to match changes made elsewhere while the screen was paused.
        // From API 23 on this happens only with write access, since refreshToolStates may write
        // the timeout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            refreshToolStates();
            updateWarningCount();
        }else {
            if (Settings.System.canWrite(this))
            {
                refreshToolStates();
                updateWarningCount();
            }
        }
    }

    @ Override
    public void onStop() {

        // Release battery broadcast receiver.
        if (batteryReceiver != null) {
            // batteryReceiver is set to null only on success. If the receiver already unregistered
            // itself on disconnect, the call throws and the field keeps the object.
            try {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        super.onStop();
    }

    @ Override
    public void onPause() {
        super.onPause();

        // The same icon refresh as in onResume, but without the warning count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            refreshToolStates();
        }else {
            if (Settings.System.canWrite(this))
            {
                refreshToolStates();
            }}
    }

    @ Override
    public void onRestart() {
        super.onRestart();
        // onStop released the battery receiver; a new one takes the broadcasts again.
        registerBatteryReceiver();
        // Unlike onResume, missing write access here shows the permission dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            refreshToolStates();
        }else if(Settings.System.canWrite(this))
        {
            refreshToolStates();
        }else {
            permissionDialogBuilder.show();
        }

    }
    @ Override
    public void onDestroy() {
        // Restores the saved values before the superclass teardown runs.
        restoreSettings();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back-press path restores first. Finishing then reaches onDestroy, which restores the
        // same values again.
        restoreSettings();
        super.onBackPressed();
    }

    /**
     * Can run several times, from back press, onDestroy and charger disconnect, and each run
     * rewrites the same values. It needs savedRingerMode, savedBrightness and savedScreenTimeout
     * read in onCreate. When they were not, unboxing throws and the catch below ends the restore.
     * Wi-Fi is switched back on only if it was on at launch.
     */
    public void restoreSettings() {
        // A single try covers the whole restore, so the first failure skips every later step.
        try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Unboxes savedRingerMode. A null value throws here, before brightness or timeout are
            // touched.
            audioManager.setRingerMode(savedRingerMode);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,savedBrightness);
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            // Window brightness takes a fraction, so the 0–255 setting is divided by 255. Example:
            // 128 gives about 0.502.
            layoutpars.screenBrightness = savedBrightness / (float) 255;
            window.setAttributes(layoutpars);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Turns Wi-Fi on only when it was on at launch and is off now.
            if(savedWifiEnabled && !wifiManager.isWifiEnabled()){
                wifiManager.setWifiEnabled(true);
            }
            // The timeout write comes after refreshToolStates, so any 40-second write that method
            // makes is replaced by the saved value.
            refreshToolStates();
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);

        }else {
            // From API 23 on, nothing is restored without write access.
            if (Settings.System.canWrite(this))
            {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(savedRingerMode);
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,savedBrightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = savedBrightness / (float) 255;
                window.setAttributes(layoutpars);
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(savedWifiEnabled && !wifiManager.isWifiEnabled()){
                    // Turns the hotspot off by reflection before enabling Wi-Fi.
                    setHotspotEnabled(false);

                    wifiManager.setWifiEnabled(true);
                }
                refreshToolStates();
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
}
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    // Override onClick methods for action buttons
    @Override
    public void onClick(View v) {
        // From API 23 on, the tools and the preset that write system settings need the
        // write-settings access; without it the permission dialog is shown instead.
        if ((v.getId() == R.id.tool_brightness || v.getId() == R.id.tool_rotate || v.getId() == R.id.tool_timeout
                || v.getId() == R.id.StartFastCharger)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            permissionDialogBuilder.show();
            return;
        }
        // Each case writes the setting and then updates the cached field and icon, so later taps
        // cycle from the new value.
        switch (v.getId()) {

            case R.id.tool_wifi:
try{
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Turning Wi-Fi off needs no other step. Turning it on first switches the hotspot
                // off and, where settings may be written, also sets the 40-second timeout.
                if(wm.isWifiEnabled()){
                    wm.setWifiEnabled(false);
                    wifiTool.setImageResource(R.drawable.ic_tool_wifi_off);
                }else {
                    setHotspotEnabled(false);
                    // Only where settings may be written; the cached value follows for the icon.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
                        setScreenTimeout(3);
                        screenTimeout = 40000;
                    }

                    wm.setWifiEnabled(true);
                    wifiTool.setImageResource(R.drawable.ic_tool_wifi_on);
                }
}catch (Exception e){
    e.printStackTrace();
}
                // Runs even after a caught exception, so the icon falls back to the live Wi-Fi
                // state.
                refreshToolStates();
                break;

            case R.id.tool_brightness:
                // Two-step toggle: above 20 it dims to 20, otherwise it brightens to 254. Both the
                // system setting and this window's attribute are written, the window value as n /
                // 255, e.g. 20 / 255 ≈ 0.078.
                if (currentBrightness > 20)
                {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20);
                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                    layoutpars.screenBrightness = 20 / (float) 255;
                    window.setAttributes(layoutpars);
                    brightnessTool.setImageResource(R.drawable.ic_tool_brightness_off);
                currentBrightness = 20;
                }else {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 254);

                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                    layoutpars.screenBrightness = 254 / (float) 255;
                    window.setAttributes(layoutpars);
                    currentBrightness = 254;
                    brightnessTool.setImageResource(R.drawable.ic_tool_brightness_on);
                }
                refreshToolStates();

                break;

            case R.id.tool_rotate:

                // Flips between 1 and 0, so any cached value other than 1 is treated as off and
                // becomes 1.
                if (autoRotateSetting == 1)
                {
                    Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
                    rotateTool.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    autoRotateSetting = 0;
                }else {
                    Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1);
                    rotateTool.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    autoRotateSetting = 1;
                }
                refreshToolStates();
                break;

            case R.id.tool_bluetooth:
                // The icon is set before enable or disable takes effect. refreshToolStates below
                // reads isEnabled again and may redraw the icon if the change is still pending.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (bluetoothAdapter != null){
                    if(bluetoothAdapter.isEnabled()){
                        bluetoothTool.setImageResource(R.drawable.ic_tool_bluetooth_off);
                        bluetoothAdapter.disable();
                    }else{
                        bluetoothTool.setImageResource(R.drawable.ic_tool_bluetooth_on);
                        bluetoothAdapter.enable();
                    }
                }
                refreshToolStates();
                break;

            // Cycles 10 → 20 → 30 → 40 → 10 seconds by the cached value, and any other cached
            // value jumps to 40. Example: 30000 writes index 3, so the setting and screenTimeout
            // both become 40000.
            case R.id.tool_timeout:
                //*change screen time
                if (screenTimeout == 10000)
                {
                    timeoutTool.setImageResource(R.drawable.ic_tool_timeout_twenty);
                    setScreenTimeout(1);
                    screenTimeout = 20000;
                }else if (screenTimeout == 20000)
                {
                    timeoutTool.setImageResource(R.drawable.ic_tool_timeout_thirty);
                    setScreenTimeout(2);
                    screenTimeout = 30000;
                }
                else if (screenTimeout == 30000)
                {
                    timeoutTool.setImageResource(R.drawable.ic_tool_timeout_fourty);
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }else if (screenTimeout == 40000)
                {
                    timeoutTool.setImageResource(R.drawable.ic_tool_timeout_ten);
                    setScreenTimeout(0);
                    screenTimeout = 10000;
                }else{
                    timeoutTool.setImageResource(R.drawable.ic_tool_timeout_fourty);
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }
                refreshToolStates();
                break;

            case R.id.tool_mode:
                try{
                // The current mode is read from the system rather than from a cached field, so the
                // cycle starts from whatever mode is actually set.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                switch (audioManager.getRingerMode()) {

                    // Cycle silent -> vibrate -> normal -> silent.
                    case AudioManager.RINGER_MODE_SILENT:
                        modeTool.setImageResource(R.drawable.ic_tool_profile_vibrate);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                         break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        modeTool.setImageResource(R.drawable.ic_tool_profile_normal);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        modeTool.setImageResource(R.drawable.ic_tool_profile_silent);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                refreshToolStates();
                // Redraws from the mode actually in force, in case setRingerMode threw into the
                // catch above.
                refreshRingerState();
                break;

            case R.id.StartFastCharger:
                // Starts the activity named SplashActivity in this package by class name, in a new
                // task, while this screen plays the slide-down on the tools card.
                Intent newIntent = new Intent();
                newIntent.setClassName(getPackageName(), getPackageName() + ".SplashActivity");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);

                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                final Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                toolsCard.startAnimation(slideDown);

                // optimizeDevice waits for the slide-down to end, so the settings change only
                // after the tools card is gone and the stage card is sliding up.
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toolsCard.setVisibility(View.GONE);
                        tickleCard.setVisibility(View.VISIBLE);
                        tickleCard.startAnimation(slideUp);
                        optimizeDevice();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;

            case R.id.btn_ratenow:
                try {
                    // Tries the store app scheme first. When no activity handles it,
                    // ActivityNotFoundException falls back to the web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch ( ActivityNotFoundException e ) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.btn_feedbak:
                // Collects the screen size in pixels and the app version for the feedback email
                // body and subject.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                final int deviceHeight = dm.heightPixels;
                final int deviceWidth = dm.widthPixels;

                PackageInfo pinfo = null;
                try {
                    pinfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = pinfo.versionName;

                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_support_email)});
                // The version name is appended straight after the app name, with no separator.
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                mailIntent.putExtra(Intent.EXTRA_TEXT, "\n "+
                        getString(R.string.text_device) + getDeviceName() + "\n "+
                        getString(R.string.text_system_ver)+Build.VERSION.SDK_INT + "\n "+
                        getString(R.string.text_display_height) + deviceHeight + "px\n "+
                        getString(R.string.text_display_width) + deviceWidth + "px\n\n "+
                        getString(R.string.text_write_problem)+ "\n");
                // The chooser lets the user pick any app that accepts the message/rfc822 type.
                startActivity(Intent.createChooser(mailIntent,getString(R.string.text_send_email)));
                break;

            case R.id.AlertLout:
                // Tapping the warning banner opens CloseAllTools and passes the int extra SetValue
                // set to 1.
                Intent intent = new Intent(getApplicationContext(), CloseAllTools.class);
                intent.putExtra("SetValue", 1);

                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, though no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // Finishes without calling restoreSettings here. onDestroy still restores.
                finish();
                return false;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    // Hotspot setting method
    private void setHotspotEnabled(boolean enabled) {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Scans WifiManager's declared methods for setWifiApEnabled, calls the first match
            // with a null configuration and the given flag, and stops after it. Errors from the
            // call are ignored, so if it fails nothing changes.
            for (Method method : wifiManager.getClass().getDeclaredMethods()) {
                if (method.getName().equals("setWifiApEnabled")) {
                    try {
                        method.invoke(wifiManager, null, enabled);

                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preset run after the start animation. It asks the system to kill background processes of
     * each installed app that is neither a system app nor this one. It then dims the screen to 20,
     * turns off Wi-Fi and Bluetooth, switches auto-rotate off, sets silent mode and a 10-second
     * timeout, and updates icons as it goes.
     */
    public void optimizeDevice()
    {
        PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        final String ourPackage = getApplicationContext().getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            Log.e("packages",packages+"");

            // System apps, whose FLAG_SYSTEM bit is set, are skipped, as is this app's own
            // package.
            if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                continue;
            if(packageInfo.packageName.equals(ourPackage))
                continue;
            am.killBackgroundProcesses(packageInfo.packageName);
        }

        // Only dims. A screen at 20 or below is left as it is.
        if (currentBrightness > 20)
        {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20);
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            layoutpars.screenBrightness = 20 / (float) 255;
            window.setAttributes(layoutpars);
            brightnessTool.setImageResource(R.drawable.ic_tool_brightness_off);
            currentBrightness = 20;
        }

        try{

            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wm.isWifiEnabled()){
                wm.setWifiEnabled(false);
                wifiTool.setImageResource(R.drawable.ic_tool_wifi_off);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null){
            if(bluetoothAdapter.isEnabled()){
                bluetoothAdapter.disable();
            }
        }
        // Auto-rotate is switched off whatever its current state.
        Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
        rotateTool.setImageResource(R.drawable.ic_tool_rotate_portiat);



        // From Android 7 on, silent needs Do Not Disturb access; without it the ringer stays.
        try{
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            modeTool.setImageResource(R.drawable.ic_tool_profile_silent);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Index 0 is 10000 ms. The cached value and the icon are set to match.
        setScreenTimeout(0);
        screenTimeout = 10000;
        timeoutTool.setImageResource(R.drawable.ic_tool_timeout_ten);


        // Plays R.anim.fadein on the start button and hides it with GONE once it ends, so it can
        // no longer be tapped.
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadein);
        startButton.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startButton.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    /**
     * Maps an index to milliseconds: 0 → 10000, 1 → 20000, 2 → 30000, 3 → 40000. Any other index
     * leaves valueTimeout at -1, which is still written. Callers update screenTimeout themselves
     * afterwards.
     */
    private void setScreenTimeout(int time) {

        int valueTimeout = -1;
        switch (time){
            case 0:{
                valueTimeout = 10000;
                break;
            }
            case 1:{
                valueTimeout = 20000;
                break;
            }
            case 2:{
                valueTimeout = 30000;
                break;
            }
            case 3:{
                valueTimeout = 40000;
                break;
            }
        }
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, valueTimeout);

    }

    /**
     * Builds the dialog but does not show it. Several paths call show on this builder, and each
     * call creates a new dialog. The dialog cannot be cancelled, so the only way out is OK, which
     * opens the system screen for granting write-settings access to this package.
     */
    private void showPermissionDialog(){
        permissionDialogBuilder = new AlertDialog.Builder(this);
        permissionDialogBuilder.setTitle(getString(R.string.text_important));
        permissionDialogBuilder.setCancelable(false);
        permissionDialogBuilder.setMessage(getString(R.string.text_need_permission));

        permissionDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
    }
    /**
     * Example: manufacturer "Google" with model "Pixel 5" gives "Google Pixel 5". A model that
     * already starts with the manufacturer, compared case-sensitively, is returned alone and
     * capitalized.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. A leading non-letter does not use up the capital: "1plus one" becomes
     * "1Plus One". Empty or null input is returned unchanged.
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

}
