/*
 * Runs the app's home screen: battery readouts and an animated charge arc, quick toggles for phone
 * settings, and buttons that open the scan, boost and system-info screens, some behind a
 * full-screen ad. Battery data arrives through two ACTION_BATTERY_CHANGED receivers. One keeps the
 * temperature, voltage and level labels current while the screen is visible. The other fires once
 * and starts a Timer that steps the arc up to the charge percentage. The toggles share three
 * cached fields (brightness, auto-rotation, screen timeout) that onCreate and onResume reload from
 * system settings before refreshToolIcons draws the icons from them. From API 23 on, those reloads
 * and most toggles depend on write-settings access, and the permission dialog built in
 * setupRateDialog is shown whenever it is missing, so that builder must exist before either runs.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixvilin.cleanmobile.virusscan.booster.activity.SystemInfoActivity;
import com.ixvilin.cleanmobile.virusscan.booster.antivirus.AntivirusActivity;
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its own tool icons, so one onClick switch handles every tool. The
 * same switch also holds cases for share, rate, feedback and the alert layout.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    // Looked up in onCreate before batteryReceiver is registered, because the receiver writes into
    // them as soon as the first battery intent arrives.
    TextView temperatureText, voltageText, levelText, alertText;
    public ArcProgress batteryArc;
    BroadcastReceiver batteryLevelReceiver;
    // Registered in onCreate and again in onRestart, and unregistered in onStop, so the labels
    // update only between those calls. Any exception while reading extras or setting text is
    // swallowed and the labels keep their old text.
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                // Temperature arrives in tenths of a degree Celsius and is truncated, so 312 shows
                // as 31. Voltage arrives in millivolts, so 4123 shows as 4.123. The 0x00B0 degree
                // sign is appended to the temperature only.
                temperatureText.setText(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10 + Character.toString((char) 0x00B0) + " C");
                voltageText.setText(((float) (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)) / 1000) + " V");
                // The level is shown raw, without dividing by EXTRA_SCALE, unlike the arc
                // percentage computed in registerBatteryListener. A missing extra shows 0.
                levelText.setText(Integer.toString(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)));
            } catch (Exception e) {

            }

        }
    };
    // Cached copies of system settings. savedBrightness is on the 0–255 scale, or 20 or 254 after
    // a toggle. savedAutoRotation is 0 or 1. screenTimeout is in milliseconds and is pulled down
    // to at most 40000 whenever it is read.
    private int savedBrightness, savedAutoRotation, screenTimeout;
    private int maxCount = 6;
    int CHK;
    private int savedDefault = 0;
    private Window window;
    private ContentResolver contentResolver;
    BluetoothAdapter bluetoothAdapter;
    AudioManager audioManager;
    Intent intent;
    private AlertDialog alertDialog;
    // Created by the one-shot battery receiver and cancelled either when the arc reaches its
    // target or in onDestroy.
    public Timer batteryTimer;
    // Loaded once in initializeAds and checked with isLoaded before the antivirus and system-info
    // screens are opened.
    InterstitialAd interstitial;
    com.facebook.ads.InterstitialAd interstitialAd;
    // Request code handed to startActivityForResult when the Do Not Disturb access screen is
    // opened.
    int ON_DO_NOT_DISTURB_CALLBACK_CODE = 1;
    // savedDefault2 copies savedDefault, which is 0, because field initializers run in declaration
    // order.
    Integer ringerMode, savedDefault2 = savedDefault;
    SharedPreferences sharedPreferences;
    Toolbar toolbar;
    LinearLayout _scanningProgressPanel;
    private ImageView mPowerAc, mPowerDischarging, mPowerUsb, mPowerWireless;

    Button rateus, no, yes;
    // Both builders are filled in setupRateDialog. Each show() on a builder creates a new dialog,
    // so the permission dialog can appear more than once if several paths show it.
    androidx.appcompat.app.AlertDialog.Builder rateDialogBuilder, permissionDialogBuilder;
    private ProgressDialog pDialog;

    // Used in the feedback email body. The check is case-sensitive: manufacturer "HTC" with model
    // "HTC One" gives "HTC One", while manufacturer "samsung" with model "SM-G950F" gives "Samsung
    // SM-G950F".
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    // Uppercases the first letter at the start and the first letter after each whitespace.
    // Non-letters do not clear the flag: "5x phone" traces '5' unchanged, then 'x' becomes 'X',
    // then ' ' sets the flag again, then 'p' becomes 'P', giving "5X Phone". Letters already in
    // capitals are left as they are. An empty or null string is returned unchanged.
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

    // Any non-zero stored value counts as on. A missing value falls back to 0, which counts as
    // off.
    private static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    // Setup order matters. The window feature and flags come before setContentView, the dialogs
    // are built before anything can show them, ads load before the buttons that check them, and
    // views are looked up before the battery receiver and refreshToolIcons use them.
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this line stays above
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_test);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }
        // Must run before the permission check further down, which calls
        // permissionDialogBuilder.show().
        setupRateDialog();
        // At launch this either silences the ringer or opens the Do Not Disturb access screen,
        // depending on the API level and the access already granted.
        requestMutePermissions();
        ripplePulseLayout = (RipplePulseLayout) findViewById(R.id.layout_ripplepulse);
        ripplePulseLayout.startRippleAnimation();
        // The click handlers below call interstitial.isLoaded(), so the interstitial has to exist
        // before any of them can fire.
        initializeAds();
        // Marks the given device id for test ads in the ads library's settings.
        AdSettings.addTestDevice("9a9282aa-51e7-4bc4-abb9-eb35b87d2b91");
        LinearLayout mShowPopup = findViewById(R.id.moredetail);
        mShowPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, BatteryDetailActivity.class);
                startActivity(i);
            }
        });
        // If the interstitial is ready, it is shown and AntivirusActivity opens only when it
        // closes. Otherwise the screen opens at once, so the user is never blocked by an ad that
        // failed to load.
        Button optimize = findViewById(R.id.optimize);
        optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent i = new Intent(MainActivity.this, AntivirusActivity.class);
                            startActivity(i);
                        }
                    });
                } else {
                    Intent i = new Intent(MainActivity.this, AntivirusActivity.class);
                    startActivity(i);
                }
            }
        });
        // Opens the confirmation dialog of cacheMemoryCleaner. Nothing is deleted until the user
        // picks Yes there.
        ImageView cache = findViewById(R.id.cache);
        cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheMemoryCleaner();
            }
        });
        // Opens Animationact directly, with no ad in front of it.
        ImageView boost = findViewById(R.id.boost);
        boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Animationact.class);
                startActivity(i);
            }
        });
        // Same ad-then-open pattern as the optimize button, with SystemInfoActivity as the target.
        ImageView system = findViewById(R.id.system);
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent i = new Intent(MainActivity.this, SystemInfoActivity.class);
                            startActivity(i);
                        }
                    });
                } else {
                    Intent i = new Intent(MainActivity.this, SystemInfoActivity.class);
                    startActivity(i);
                }
            }
        });
        // Rectangle banner, 250 units high, whose placement id comes from a string resource. It is
        // added to its container first and then asked to load.
        adView_rectanguler = new AdView(this, getResources().getString(R.string.placement_id_rectanguler), AdSize.RECTANGLE_HEIGHT_250);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.rectanguler_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView_rectanguler);
        // Request an ad

        adView_rectanguler.loadAd();
        // Sends a broadcast with the custom action "BatteryReceiver" through the application
        // context. No receiver in this class filters for that action.
        getBaseContext().getApplicationContext().sendBroadcast(new Intent("BatteryReceiver"));
        batteryArc = findViewById(R.id.arc_progress);
        levelText = findViewById(R.id.TxtLevel);
        voltageText = findViewById(R.id.TxtVoltage);
        temperatureText = findViewById(R.id.TxtTemperature);
        toolWifi = findViewById(R.id.tool_wifi);
        toolRotate = findViewById(R.id.tool_rotate);
        toolBrightness = findViewById(R.id.tool_brightness);
        toolBluetooth = findViewById(R.id.tool_bluetooth);
        toolTimeout = findViewById(R.id.tool_timeout);
        toolMode = findViewById(R.id.tool_mode);
        batteryCard = findViewById(R.id.CardViewBatteryArc);
        toolsCard = findViewById(R.id.CardViewTools);
        feedbackButton = findViewById(R.id.btn_feedbak);
        rateNowButton = findViewById(R.id.btn_ratenow);
        alertLayout = findViewById(R.id.AlertLout);
        alertText = findViewById(R.id.AlertText);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery intent right
        // away and the labels fill without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Removes the shadow under the tools card.
        hideCardElevation();
        contentResolver = getContentResolver();
        window = getWindow();
        // Below API 23 the manifest permission is enough to write settings. Brightness mode is
        // forced to manual so the brightness values written by the toggles take effect. Then
        // brightness, rotation and timeout are cached. A timeout over 40 s, say 60000 ms, is
        // rewritten to 40000 through setScreenTimeout(3).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                savedAutoRotation = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);
                screenTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
                Log.e("timeout", "" + screenTimeout);
                if (screenTimeout > 40000) {
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }
                refreshToolIcons();
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }
        } else {
            // From API 23 on, settings are touched only with write access. Without it the dialog
            // is shown, the cached fields stay 0 and the tool icons keep the images set in the
            // layout.
            if (Settings.System.canWrite(this)) {
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                    savedAutoRotation = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);
                    screenTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
                    if (screenTimeout > 40000) {
                        setScreenTimeout(3);
                        screenTimeout = 40000;
                    }
                    refreshToolIcons();
                } catch (Settings.SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }
            } else permissionDialogBuilder.show();
        }
        // Starts the one-shot arc animation after the views it drives have been looked up.
        registerBatteryListener();
        setToolClickListeners();

    }

    // Elevation 0 draws the tools card flat against the screen.
    private void hideCardElevation() {
        toolsCard.setCardElevation(0);
    }

    // Assigned and started in onCreate. The ripple keeps pulsing while the screen is shown.
    RipplePulseLayout ripplePulseLayout;

    // Builds the rate dialog and the write-settings permission dialog. The rate dialog cannot be
    // cancelled, so every exit from it goes through one of its three buttons, each of which
    // records the choice in the "rate_exit" preferences.
    private void setupRateDialog() {
        rateDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        rateDialogBuilder.setTitle(getString(R.string.text_like_this));
        rateDialogBuilder.setCancelable(false);
        rateDialogBuilder.setMessage(getString(R.string.text_leave_opinion));
        rateDialogBuilder.setPositiveButton(getString(R.string.text_rate_5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme opens the installed store app. If no activity can handle
                    // it, the catch opens the same listing as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // NEVERSHOW records that the user went to rate the app.
                getSharedPreferences("rate_exit", MODE_PRIVATE).edit().putBoolean("NEVERSHOW", true).apply();
                dialog.dismiss();

            }
        });
        // "Later" stores CLOSE false, restores the ringer from the ringerMode field, sets the
        // timeout back to 40 s where settings can be written, and closes the screen.
        rateDialogBuilder.setNeutralButton(R.string.text_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("rate_exit", MODE_PRIVATE).edit().putBoolean("CLOSE", false).apply();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(ringerMode);
                    setScreenTimeout(3);
                } else {
                    if (Settings.System.canWrite(MainActivity.this)) {
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setRingerMode(ringerMode);
                        setScreenTimeout(3);
                    }
                }
                finish();
            }
        });
        // "No thanks" resets COUNT to 0 and stores CLOSE true, each in its own edit, then does the
        // same ringer and timeout restore as "Later" before finishing.
        rateDialogBuilder.setNegativeButton(getString(R.string.text_no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("rate_exit", MODE_PRIVATE).edit().putInt("COUNT", 0).apply();
                getSharedPreferences("rate_exit", MODE_PRIVATE).edit().putBoolean("CLOSE", true).apply();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(ringerMode);
                    setScreenTimeout(3);
                } else {
                    if (Settings.System.canWrite(MainActivity.this)) {
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setRingerMode(ringerMode);
                        setScreenTimeout(3);
                    }
                }
                finish();
            }
        });
        // This dialog cannot be cancelled, so the only way out is OK, which opens the
        // write-settings screen. On return, onRestart and onResume check canWrite again.
        permissionDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        permissionDialogBuilder.setTitle(getString(R.string.text_important));
        permissionDialogBuilder.setCancelable(false);
        permissionDialogBuilder.setMessage(getString(R.string.text_need_permission));
        permissionDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" data opens the settings page for this app alone instead of the
                // full list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

    }

    // Only these four tools are wired to onClick. The rotation and ring-mode icons receive no
    // listener here.
    private void setToolClickListeners() {
        toolWifi.setOnClickListener(this);
        toolBluetooth.setOnClickListener(this);
        toolBrightness.setOnClickListener(this);
        toolTimeout.setOnClickListener(this);
    }

    // The receiver handles one intent only. Thanks to the sticky broadcast that happens right
    // after registration, and the arc then counts up from its current progress to the battery
    // percentage.
    private void registerBatteryListener() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first means later battery changes cannot start extra timers, each
                // of which would replace batteryTimer and leave the older one running.
                context.unregisterReceiver(this);
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                final int targetLevel;
                int level = 0;
                // Percentage uses integer division: level 57 of scale 100 gives 57, and level 3 of
                // scale 4 gives 75. A missing level, a missing scale or a scale of 0 leaves level
                // at 0.
                if (rawLevel >= 0 && scale > 0) {
                    level = (rawLevel * 100) / scale;
                    targetLevel = level;
                    Log.e("%", "" + targetLevel);
                } else targetLevel = level;
                // Step the arc up by one each tick until it reaches the battery level
                batteryTimer = new Timer();
                // The first tick comes after 1000 ms. After that the period is the percentage
                // itself in milliseconds, so at 57% the arc steps every 57 ms and reaches 57 after
                // about 1000 + 56 × 57 ms. Timer takes only a positive period, so 0% uses 1 ms.
                batteryTimer.schedule(new TimerTask() {
                    // TimerTask runs on the Timer's own background thread, and ArcProgress is a
                    // view, so each step is posted to the UI thread.
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // When the arc equals the target, cancel() stops all later ticks.
                                // Otherwise the arc gains 1. The bottom label is set on every tick
                                // either way.
                                if (batteryArc.getProgress() == targetLevel) {
                                    batteryArc.setProgress(targetLevel);
                                    batteryArc.setBottomText(getString(R.string.text_battery));
                                    batteryTimer.cancel();
                                } else {
                                    batteryArc.setProgress(batteryArc.getProgress() + 1);
                                    batteryArc.setBottomText(getString(R.string.text_battery));
                                }
                            }
                        });
                    }
                }, 1000, Math.max(level, 1));
            }
        };
        // The filter matches the sticky intent, which is why the one-shot receiver fires at once.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    // Wi-Fi and Bluetooth icons follow the live system state. The brightness and timeout icons
    // follow the cached fields, so those fields must be loaded first. The rotation and ring-mode
    // icons are not touched here.
    @SuppressLint("MissingPermission")
    private void refreshToolIcons() {
        if (((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
            toolWifi.setImageResource(R.drawable.ic_tool_wifi_on);
        else toolWifi.setImageResource(R.drawable.ic_tool_wifi_off);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter returns null, and the Bluetooth icon then keeps its
        // current image.
        if (bluetoothAdapter != null)
            if (bluetoothAdapter.isEnabled())
                toolBluetooth.setImageResource(R.drawable.ic_tool_bluetooth_on);
            else toolBluetooth.setImageResource(R.drawable.ic_tool_bluetooth_off);
        // Brightness above 20 counts as on: 21 shows the on icon, 20 shows the off icon.
        if (savedBrightness > 20)
            toolBrightness.setImageResource(R.drawable.ic_tool_brightness_on);
        else toolBrightness.setImageResource(R.drawable.ic_tool_brightness_off);
        // Only exact 10, 20, 30 and 40 s values have their own icons. Any other value, such as
        // 15000, is shown as 40 s and written back as 40000, so the cache and the system setting
        // stay in step.
        if (screenTimeout == (10000)) {
            toolTimeout.setImageResource(R.drawable.ic_tool_timeout_ten);//current_timeout
        } else if (screenTimeout == (20000)) {
            toolTimeout.setImageResource(R.drawable.ic_tool_timeout_twenty);//current_timeout
        } else if (screenTimeout == (30000)) {
            toolTimeout.setImageResource(R.drawable.ic_tool_timeout_thirty);//current_timeout
        } else if (screenTimeout == (40000)) {
            toolTimeout.setImageResource(R.drawable.ic_tool_timeout_fourty);//current_timeout
        } else {
            toolTimeout.setImageResource(R.drawable.ic_tool_timeout_fourty);//current_timeout
            setScreenTimeout(3);
            screenTimeout = 40000;
        }

    }

    // Views looked up in onCreate. onClick and optimizeSystem change their images to match each
    // setting they toggle.
    RelativeLayout alertLayout;
    CardView batteryCard, toolsCard;
    Button feedbackButton, rateNowButton;
    ImageView toolBluetooth, toolRotate, toolBrightness, toolWifi, toolTimeout, toolMode;

    // Button clickListner



    @Override
    public void onClick(View v) {
        // setToolClickListeners attaches this listener only to the Wi-Fi, Bluetooth, brightness
        // and timeout tools. The other cases run only for views that are given this listener.
        // From API 23 on, the tools that write system settings need the write-settings access;
        // without it the permission dialog is shown instead.
        if ((v.getId() == R.id.tool_brightness || v.getId() == R.id.tool_timeout || v.getId() == R.id.tool_rotate)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            // Returning here leaves every setting and cached field unchanged until access is
            // granted.
            permissionDialogBuilder.show();
            return;
        }
        switch (v.getId()) {
            case R.id.AlertLout:
                // Opens CloseAllTools with the extra "SetValue" set to 0.
                intent = new Intent(getApplicationContext(), CloseAllTools.class);
                intent.putExtra("SetValue", 0);
                startActivity(intent);
                break;
            // Shares a text line holding the app name and its store listing through a system
            // chooser.
            case R.id.batteryDetail:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_checkout) + " " + getResources().getString(R.string.app_name) + ", " + getString(R.string.text_free_app) + ": https://play.google.com/store/apps/details?id="
                        + (getPackageName()));
                startActivity(Intent.createChooser(intent, getString(R.string.text_share) + " " + getResources().getString(R.string.app_name)));
                break;
            // Same market-scheme-then-web fallback as the rate dialog.
            case R.id.btn_ratenow:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            // Builds a support email that holds the device name, the SDK level and the screen size
            // in pixels. The message/rfc822 type steers the chooser toward mail apps.
            case R.id.btn_feedbak:
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;
                PackageInfo pInfo = null;
                try {
                    pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = pInfo.versionName;
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_support_email)});
                // The app name and versionName are joined with no separator between them.
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "\n " + getString(R.string.text_device) + getDeviceName() + "\n " + getString(R.string.text_system_ver) + Build.VERSION.SDK_INT +
                                "\n " + getString(R.string.text_display_height) + screenHeight + "px\n " + getString(R.string.text_display_width) + screenWidth +
                                "px\n\n " + getString(R.string.text_write_problem) + "\n");
                startActivity(Intent.createChooser(intent, getString(R.string.text_send_email)));
                break;
            // The icon changes at once, while enable() and disable() finish in the background, so
            // for a moment the icon can lead the real state.
            case R.id.tool_bluetooth:
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    return;
                }
                if (bluetoothAdapter.isEnabled()) {
                    toolBluetooth.setImageResource(R.drawable.ic_tool_bluetooth_off);
                    bluetoothAdapter.disable();
                } else {
                    toolBluetooth.setImageResource(R.drawable.ic_tool_bluetooth_on);
                    bluetoothAdapter.enable();
                }
                break;
            // Flips brightness between 20 and 254 out of 255. The value is written to system
            // settings and also set on this window, 20/255 ≈ 0.078 or 254/255 ≈ 0.996, so the
            // change shows immediately. Updating savedBrightness makes the next click go the other
            // way.
            case R.id.tool_brightness:
                if (savedBrightness > 20) {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20);
                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                    layoutpars.screenBrightness = 20 / (float) 255;
                    window.setAttributes(layoutpars);
                    toolBrightness.setImageResource(R.drawable.ic_tool_brightness_off);
                    savedBrightness = 20;
                } else {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 254);
                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                    layoutpars.screenBrightness = 254 / (float) 255;
                    window.setAttributes(layoutpars);
                    savedBrightness = 254;
                    toolBrightness.setImageResource(R.drawable.ic_tool_brightness_on);
                }
                break;
            // When Wi-Fi is on, it is turned off. When it is off, the hotspot is switched off
            // first and Wi-Fi is then turned on.
            case R.id.tool_wifi:
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(false);
                    toolWifi.setImageResource(R.drawable.ic_tool_wifi_off);
                } else {
                    setHotspotEnabled(false);
                    // The timeout is set to 40 s only where settings may be written, and the cached
                    // value and its icon follow it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
                        setScreenTimeout(3);
                        screenTimeout = 40000;
                        toolTimeout.setImageResource(R.drawable.ic_tool_timeout_fourty);
                    }
                    wifi.setWifiEnabled(true);
                    toolWifi.setImageResource(R.drawable.ic_tool_wifi_on);
                }
                break;
            // Flips ACCELEROMETER_ROTATION between 1 (auto-rotate) and 0 (fixed), and caches the
            // new value so the next click reverses it.
            case R.id.tool_rotate:
                if (savedAutoRotation == 1) {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    toolRotate.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    savedAutoRotation = 0;
                } else {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    toolRotate.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    savedAutoRotation = 1;
                }
                break;
            // Cycles 10 → 20 → 30 → 40 → 10 seconds. The number passed to setScreenTimeout is the
            // index 0–3 of the next step, and the cache and icon are set to match, because
            // setScreenTimeout itself does not touch either. Any other cached value jumps to 40 s.
            case R.id.tool_timeout:
                if (screenTimeout == (10000)) {
                    toolTimeout.setImageResource(R.drawable.ic_tool_timeout_twenty);
                    setScreenTimeout(1);
                    screenTimeout = 20000;
                } else if (screenTimeout == (20000)) {
                    toolTimeout.setImageResource(R.drawable.ic_tool_timeout_thirty);
                    setScreenTimeout(2);
                    screenTimeout = 30000;
                } else if (screenTimeout == (30000)) {
                    toolTimeout.setImageResource(R.drawable.ic_tool_timeout_fourty);
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                } else if (screenTimeout == (40000)) {
                    toolTimeout.setImageResource(R.drawable.ic_tool_timeout_ten);
                    setScreenTimeout(0);
                    screenTimeout = 10000;
                } else {
                    toolTimeout.setImageResource(R.drawable.ic_tool_timeout_fourty);
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }
                break;
            case R.id.tool_mode:
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Cycles normal → silent → vibrate → normal. From Android 7 on, entering or leaving
                // silent needs Do Not Disturb access; without it the change is refused, the icon
                // stays and the access screen is opened.
                try {
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            toolMode.setImageResource(R.drawable.ic_tool_profile_silent);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            toolMode.setImageResource(R.drawable.ic_tool_profile_vibrate);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            toolMode.setImageResource(R.drawable.ic_tool_profile_normal);
                            break;
                    }
                } catch (SecurityException e) {
                    // If access was granted in the meantime, this call sets silent mode. Otherwise
                    // it opens the access screen.
                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
                }
                break;

        }
    }

    // Toggles the Wi-Fi hotspot through the hidden setWifiApEnabled method
    private void setHotspotEnabled(boolean enabled) {
        // Wi-Fi is switched off first. Then the first method declared on the manager's runtime
        // class named setWifiApEnabled is called with null and the flag. Any failure is swallowed,
        // and if no such method exists only the Wi-Fi change remains.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        for (Method method : wifi.getClass().getDeclaredMethods()) {
            if (method.getName().equals("setWifiApEnabled")) {
                try {
                    method.invoke(wifi, null, enabled);
                } catch (Exception ex) {
                }
                break;
            }
        }
    }

    // Reads the mobile data state through the hidden getMobileDataEnabled method; null on failure
    public Boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            // Class.forName of the object's own class name gives its runtime class.
            // getDeclaredMethod searches that class only, not its superclasses, and setAccessible
            // lets the call through even if the method is not public.
            Class<?> c = Class.forName(cm.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Switches off Wi-Fi, switches off Bluetooth if on, drops brightness to 20 if above it, turns
    // off auto-rotation, silences the ringer and sets a 10 s timeout. Each icon is updated to
    // match. Before that, it asks the system to kill the background processes of every installed
    // package that is not a system app.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    public void optimizeSystem() {
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            Log.e("packages", "" + packages);
            // System apps are skipped. Every other installed package gets killBackgroundProcesses.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
        // Wi-Fi is switched off unconditionally, whatever its current state.
        @SuppressLint("MissingPermission")
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        toolWifi.setImageResource(R.drawable.ic_tool_wifi_off);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
            toolBluetooth.setImageResource(R.drawable.ic_tool_bluetooth_off);
        }
        if (savedBrightness > 20) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20);
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            layoutpars.screenBrightness = 20 / (float) 255;
            window.setAttributes(layoutpars);
            toolBrightness.setImageResource(R.drawable.ic_tool_brightness_off);
            savedBrightness = 20;
        }
        // The rotation cache savedAutoRotation is not updated here, so it keeps its value until
        // onResume or onCreate reads the setting again.
        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        toolRotate.setImageResource(R.drawable.ic_tool_rotate_portiat);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        toolMode.setImageResource(R.drawable.ic_tool_profile_silent);
        // Index 0 writes 10000 ms, and the cache and icon are set to the same value by hand.
        setScreenTimeout(0);
        screenTimeout = 10000;
        toolTimeout.setImageResource(R.drawable.ic_tool_timeout_ten);
        // The fade-in animation is loaded and given a listener whose callbacks are all empty.
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // Maps an index to a timeout: 0 → 10 s, 1 → 20 s, 2 → 30 s, 3 → 40 s. Any other index writes
    // -1. Only the system setting changes, so callers must update screenTimeout and the icon
    // themselves.
    public void setScreenTimeout(int timeout) {
        int milliseconds;
        switch (timeout) {
            case 0:
                milliseconds = 10000;//10 seconds
                break;
            case 1:
                milliseconds = 20000;//20 seconds
                break;
            case 2:
                milliseconds = 30000;//30 seconds
                break;
            case 3:
                milliseconds = 40000;//40 seconds
                break;
            default:
                milliseconds = -1;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, milliseconds);
    }



    @Override
    public void onDestroy() {
        // Stops any remaining arc ticks so none are posted after the activity is gone.
        batteryTimer.cancel();
        super.onDestroy();
    }


    // exitAdView is created fresh on each onexit call, while adView_rectanguler is created once in
    // onCreate.
    @SuppressLint("MissingPermission")

    AdView exitAdView, adView_rectanguler;


    // Builds the interstitial, sets its unit id from a string resource and requests one ad.
    // isLoaded() turns true once that ad arrives.
    private void initializeAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    // Reloads the cached settings every time the screen returns, since the user may have changed
    // them elsewhere or just granted write access. Unlike onCreate, missing access here shows no
    // dialog and leaves the caches untouched.
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                savedAutoRotation = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);

                screenTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
                if (screenTimeout > 40000) {
                    setScreenTimeout(3);
                    screenTimeout = 40000;
                }
                refreshToolIcons();
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }
        } else {
            if (Settings.System.canWrite(this)) {
                try {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                    savedAutoRotation = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);

                    screenTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
                    if (screenTimeout > 40000) {
                        setScreenTimeout(3);
                        screenTimeout = 40000;
                    }
                    refreshToolIcons();
                } catch (Settings.SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }
            }
        }
    }


    // onRestart runs before onStart and onResume. The icons are therefore drawn first from values
    // cached before the stop, and onResume then reloads those values and redraws them.
    @Override
    public void onRestart() {
        super.onRestart();
        // Pairs with the unregister in onStop, so the battery labels resume updating after the
        // screen was hidden.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            refreshToolIcons();
        } else {
            if (Settings.System.canWrite(this)) {
                refreshToolIcons();
            } else {
                permissionDialogBuilder.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, instead of just going back one screen.
        finishAffinity();
    }

    @Override
    public void onStop() {
        // onRestart registers the receiver again, so the labels update whenever the screen shows.
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and the catch absorbs that case.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only the framework's own pause handling runs here.
        super.onPause();
    }

    // Below API 23 the ringer is set straight to silent. From API 23 on it is silenced only with
    // notification-policy access, which is asked for otherwise. A SecurityException, which
    // setRingerMode can throw when entering Do Not Disturb without that access, is ignored.
    private void requestMutePermissions() {
        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AudioManager mgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
            }
        } catch (SecurityException se) {
        }
    }

    // With notification-policy access the ringer goes silent at once. Without it, the Do Not
    // Disturb access settings screen opens under ON_DO_NOT_DISTURB_CALLBACK_CODE, and nothing is
    // silenced by this call.
    @TargetApi(Build.VERSION_CODES.M)
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        if (((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
            return;
        }
        startActivityForResult(new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), ON_DO_NOT_DISTURB_CALLBACK_CODE);
    }

    private void cacheMemoryCleaner() {
        // Nothing is removed unless the user confirms. "No" only dismisses the dialog.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Are you sure to clean Cache Memory?");
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Indeterminate, and cancelable by the user, but cancelling hides only the dialog.
                // The background thread still deletes the files.
                pDialog = ProgressDialog.show(MainActivity.this, "Wait", "Cache Memory is Cleaning...", true);
                pDialog.setCancelable(true);

                // The 2 s wait and the deletion both run off the UI thread. Because cacheMemory
                // sits in finally, deletion still happens even if the sleep is interrupted.
                Thread welcomeThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            super.run();
                            sleep(2000); // Delay of 2 seconds
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            cacheMemory();
                            pDialog.dismiss();

                        }
                    }
                };
                welcomeThread.start();
                // Shown right after the thread starts, before anything has been deleted.
                Toast.makeText(MainActivity.this, "Cache Clean Sucessfully !", Toast.LENGTH_LONG).show();
            }
        });
        alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // Deletes everything in the app's data directory except "lib"
    private void cacheMemory() {
        // The parent of the cache directory is the app's data directory. On the usual layout that
        // directory also holds files, databases and shared_prefs, so the "rate_exit" preferences
        // are removed too. Only "lib" is kept.
        File cacheDir = getCacheDir();
        File appDir = new File(cacheDir.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", " File /data/data/APP_PACKAGE/" + s + " DELETED ");
                }
            }
        }
    }

    // Depth-first: a directory's children are deleted before the directory itself. For dir/a/x.txt
    // it deletes x.txt, then a, then dir. The first failed child stops the walk and returns false,
    // leaving the rest in place. A plain file is deleted directly.
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    LinearLayout layout_no, layoutrateus, layout_yes;


    // Exit confirmation dialog. Each call inflates a new layout and adds a new rectangle ad that
    // loads when the dialog is built. "No" dismisses the dialog, "rate" opens the store listing
    // and then dismisses, and "yes" dismisses and finishes the activity.
    public void onexit() {
        View view = LayoutInflater.from(this).inflate(R.layout.back, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        AlertDialog gotoDialog = alert.create();
        exitAdLayout = (LinearLayout) view.findViewById(R.id.adexit);

        exitAdView = new AdView(this, getResources().getString(R.string.placement_id_rectanguler), AdSize.RECTANGLE_HEIGHT_250);

        exitAdLayout.addView(exitAdView);
        // Request an ad

        exitAdView.loadAd();


        layout_no = (LinearLayout) view.findViewById(R.id.layout_no);
        layoutrateus = (LinearLayout) view.findViewById(R.id.layoutrateus);
        layout_yes = (LinearLayout) view.findViewById(R.id.layout_yes);
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });
        layoutrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is tried first and then a web listing. If neither can be
                // opened, a toast says so.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);

                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("https://market.android.com/details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), "No Application Found to open link", Toast.LENGTH_SHORT).show();
                    }
                }
                gotoDialog.dismiss();
            }
        });


        layout_yes.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
                finish();
            }
        });
        // Sizing is applied after create(), once the dialog's window exists, and before show(), so
        // the dialog wraps its content.
        gotoDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gotoDialog.show();
    }


    // exitAdLayout holds the ad inside the exit dialog and is replaced on each onexit call.
    LinearLayout exitAdLayout, spareLayout, spareLayout2;
}
