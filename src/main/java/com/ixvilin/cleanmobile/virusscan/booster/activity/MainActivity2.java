/*
 * Shows a home dashboard with two arc gauges, one for RAM use and one for CPU use, plus buttons
 * and a navigation drawer that open the app's other screens. onCreate requests permissions,
 * applies the arc colours saved in shared preferences, wires the buttons and reads total memory
 * once from /proc/meminfo. onResume reapplies the colours and starts two Handler loops, a CPU
 * refresh every 2 seconds and a RAM refresh every 5 seconds, which onPause removes. Several entry
 * points show a loaded interstitial ad and then load a new one, and leaving the screen goes
 * through an exit dialog.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.echo.holographlibrary.PieSlice;
import com.ixvilin.cleanmobile.virusscan.booster.Animationact;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.CPUInfo;
import com.ixvilin.cleanmobile.virusscan.booster.antivirus.AntivirusActivity;
import com.ixvilin.cleanmobile.virusscan.booster.settings.M_B_Settings;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own drawer item listener; totalMemory is read once in onCreate, and both refresh
 * loops post to Handlers created at the end of onCreate, so neither runnable may run before
 * onCreate has finished.
 */
public class MainActivity2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Refreshed by UpdateCPUText on each CPU tick before its percentages are read.
     */
    private CPUInfo cpuInfo;
    /**
     * Total RAM in bytes from getTotalMemory, or 0 if /proc/meminfo could not be read.
     */
    private long totalMemory;
    /**
     * One-decimal pattern used to format the CPU percentages.
     */
    private DecimalFormat nf;
    /**
     * Both handlers stay null until onCreate creates them, and the runnables below dereference
     * them when they run.
     */
    private Handler cpuhandler = null;
    private Handler ramhandler = null;
    /**
     * Grey rgb(155,155,155); with no saved colours it paints the unfinished part of both arcs.
     */
    private final int default_finished_color = Color.rgb(155, 155, 155);
    /**
     * White; with no saved colours it paints the finished part of both arcs and the gauge text.
     */
    private final int default_unfinished_color = Color.rgb(255, 255, 255);
    ArcProgress arcProgressRam;
    ArcProgress arcProgressCpu;
    ImageButton btn_boost;
    ImageButton btn_cachaclear;
    ImageButton btn_tools;
    ImageButton scan;
    ImageButton btn_uninstall;
    TextView useby_ram;
    SharedPreferences preferences;
    /**
     * Last RAM use in percent computed by updateMemoryStatus.
     */
    int final_value;
    int free_color_code;
    int used_color_code;
    int used_Space_Color;
    int free_Space_Color;
    SharedPreferences.Editor editor;
    PublisherInterstitialAd interstitialAd;
    ArrayList<String> pList = null;
    /**
     * Request code sent with the permission request in onCreate.
     */
    int PERMISSION_ALL = 1;
    /**
     * RAM refresh loop: updates the gauge, then reposts itself on ramhandler every 5000 ms until
     * onPause removes it; onResume starts it.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateMemoryStatus();
            ramhandler.postDelayed(this, 5000);
        }
    };

    /**
     * Returns true below API 23, where runtime checks do not apply, when context or permissions is
     * null, or when the array is empty; otherwise it returns false at the first permission not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Asked for together in one request, which is skipped once every entry is already granted.
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.KILL_BACKGROUND_PROCESSES,
                Manifest.permission.CLEAR_APP_CACHE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_SYNC_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_PACKAGE_SIZE
        };

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets its icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        useby_ram = (TextView) findViewById(R.id.tv_totalbyram);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Loads the first interstitial before any click listener, onBackPressed or drawer item can
        // read interstitialAd.
        InterstitialAdmob();
        //////////////Shared Preferences Pick color Code//////////////////////////////////////////////////////////////////////////
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // myval is 1 once a colour was saved in settings; the check below then uses the saved ones.
        editor = preferences.edit();
        editor.apply();
        editor.commit();

        // A colour not chosen falls back to its resource default, as in settings.
        free_color_code = getResources().getColor(R.color.bar_bg_color);
        used_color_code = getResources().getColor(R.color.rim_bg_color);
        free_Space_Color = preferences.getInt("free_Space_Color", free_color_code);
        used_Space_Color = preferences.getInt("used_Space_Color", used_color_code);
        arcProgressRam = (ArcProgress) findViewById(R.id.arc_progressram);
        arcProgressCpu = (ArcProgress) findViewById(R.id.arc_progresscpu);
        int myValue = preferences.getInt("myval", 0);
        // With saved colours, the used colour fills the finished arc and the free colour fills the
        // remainder and all gauge text; otherwise the built-in white and grey apply. onResume
        // repeats this block so a change made in settings shows on return.
        if (myValue == 1) {
            arcProgressRam.setFinishedStrokeColor(used_Space_Color);
            arcProgressCpu.setFinishedStrokeColor(used_Space_Color);
            arcProgressCpu.setUnfinishedStrokeColor(free_Space_Color);
            arcProgressRam.setUnfinishedStrokeColor(free_Space_Color);
            arcProgressRam.setTextColor(free_Space_Color);
            arcProgressCpu.setTextColor(free_Space_Color);
            useby_ram.setTextColor(free_Space_Color);


        } else {
            arcProgressRam.setFinishedStrokeColor(default_unfinished_color);
            arcProgressCpu.setFinishedStrokeColor(default_unfinished_color);
            arcProgressCpu.setUnfinishedStrokeColor(default_finished_color);
            arcProgressRam.setUnfinishedStrokeColor(default_finished_color);
            arcProgressRam.setTextColor(default_unfinished_color);
            arcProgressCpu.setTextColor(default_unfinished_color);
            useby_ram.setTextColor(default_unfinished_color);
        }


        btn_boost = (ImageButton) findViewById(R.id.btn_boost);
        btn_cachaclear = (ImageButton) findViewById(R.id.btn_clearcache);
        btn_tools = (ImageButton) findViewById(R.id.btn_tools);
        scan = (ImageButton) findViewById(R.id.scan);
        btn_uninstall = (ImageButton) findViewById(R.id.btn_uninstall);
        btn_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity2.this, Animationact.class);
                startActivity(i);
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity2.this, AntivirusActivity.class);
                startActivity(i);
            }
        });
        btn_cachaclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity2.this, CacheClearActivity.class);
                startActivity(i);
                // The next screen starts first, then a loaded ad is shown over it; the ad object
                // is then replaced by a new one that starts loading, so a later click has its own
                // ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                InterstitialAdmob();
            }
        });
        btn_tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity2.this, M_B_Settings.class);
                startActivity(i);
                // Same start, show, reload order as the cache button.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                InterstitialAdmob();
            }
        });
        btn_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity2.this, UninstallActivity.class);
                startActivity(myIntent);
                // Same start, show, reload order as the cache button.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                InterstitialAdmob();
            }
        });
        pList = new ArrayList<String>();


        cpuInfo = new CPUInfo();
        nf = new DecimalFormat("0.0");
        cpuhandler = new Handler();
        ramhandler = new Handler();
        // Read once here; updateMemoryStatus divides by it on every refresh.
        totalMemory = getTotalMemory();
        // Fills the RAM gauge at once, before onResume starts the 5-second loop.
        updateMemoryStatus();
    }


    /**
     * CPU refresh loop: removing pending callbacks before reposting keeps a single 2000 ms chain,
     * even if onResume calls run() directly while one is still queued.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            UpdateCPUText();
            cpuhandler.removeCallbacks(updater);
            cpuhandler.postDelayed(updater, 2000);
        }
    };

    /**
     * Reads available RAM from ActivityManager and turns it into a used percentage for the RAM
     * arc. With 4294967296 bytes total and 1073741824 available, percentAvail is 25, the label
     * gets "3.00 GB/4.00 GB", the MB strings are "4096" and "3072", and 100 * 3072 / 4096 gives a
     * progress of 75.
     */
    private void updateMemoryStatus() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem;
        float availMem = availableMegs;
        float totalmem = totalMemory;
        // Float division; the cast truncates, so 24.9 becomes 24.
        int percentAvail = (int) (availMem / totalmem * 100);
        // Nothing on screen changes when less than 1 percent is available, because the truncated
        // value is then 0.
        if (percentAvail != 0) {
            String total = formatMemSize(totalMemory, 0);
            String used = formatMemSize(totalMemory - availableMegs, 0);
            setPercentage(percentAvail, totalmem, availMem);
            useby_ram.setText(used + "/" + total);
            // Whole-megabyte strings, parsed back to ints below so the percentage is computed from
            // whole megabytes.
            final String totalmb = calculateinMb(totalMemory, 0);
            final String usedmb = calculateinMb(totalMemory - availableMegs, 0);
            int total1 = Integer.valueOf(totalmb);
            int used_value = Integer.valueOf(usedmb);
            double usedpercentage = 100 * (double) used_value;
            double value_ram = usedpercentage / total1;
            // Truncates, so 74.9 percent shows as 74.
            Integer usedram = Double.valueOf(value_ram).intValue();
            final_value = usedram;
            // With the default of 1 the arc shows only the percentage and the size label is
            // hidden; any other value also shows the used size, such as "3.00 GB", replacing the
            // used/total text set above.
            int display_Style_Unit = preferences.getInt("display_Style_Unit", 1);
            if (display_Style_Unit == 1) {
                arcProgressRam.setProgress(usedram);
                useby_ram.setVisibility(View.INVISIBLE);
                arcProgressRam.setSuffixText("%");
            } else {
                arcProgressRam.setProgress(usedram);
                arcProgressRam.setSuffixText("%");
                useby_ram.setVisibility(View.VISIBLE);
                useby_ram.setText(used);
            }
        }
    }

    /**
     * Builds two local pie slices with fixed colours: used RAM as totalmem minus availMem, and
     * available RAM as availMem.
     */
    private void setPercentage(int percent, float totalmem, float availMem) {
        PieSlice slice1 = new PieSlice();
        PieSlice slice2 = new PieSlice();
        slice1.setTitle("RAM Level 1");
        slice1.setColor(Color.parseColor("#e8a005"));
        slice1.setValue(totalmem - availMem);

        slice2.setTitle("RAM Level 2");
        slice2.setColor(Color.parseColor("#f50a78"));
        slice2.setValue(availMem);
    }

    /**
     * Formats a byte count with binary units: below 1024 as plain bytes, below 1048576 as KB,
     * below 1073741824 as MB, else GB. decimal sets the places for KB and MB only, and GB always
     * gets two, so with decimal 0, 5242880 gives "5 MB" and 3221225472 gives "3.00 GB".
     */
    public static String formatMemSize(long MemSize, int decimal) {

        String resultStr;
        String resultSize;
        String resultType;

        if (1024 > MemSize) {
            resultSize = String.valueOf(MemSize);
            resultType = " B";
        } else if (1048576 > MemSize) {

            resultSize = String.valueOf(String.format("%." + decimal + "f", MemSize / 1024.f));
            resultType = " KB";
        } else if (1073741824 > MemSize) {

            resultSize = String.valueOf(String.format("%." + decimal + "f", MemSize / 1048576.f));
            resultType = " MB";
        } else {

            resultSize = String.valueOf(String.format("%.2f", MemSize / 1073741824.f));
            resultType = " GB";
        }
        resultStr = resultSize + resultType;

        return resultStr;
    }

    /**
     * Reads the first two lines of /proc/meminfo, on Linux MemTotal then MemFree, both in kB, and
     * returns the total in bytes. With the "tag" prefix the split tokens are tag, MemTotal:, the
     * number, kB, MemFree:, the number, kB, so index 2 holds the total and index 5 the free
     * amount. A total of 3891234 kB returns 3984623616.
     */
    private long getTotalMemory() {
        String meminfo;
        String[] tokens;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            meminfo = "tag";
            for (int i = 0; i < 2; i++) {
                meminfo = meminfo + " " + reader.readLine();
            }

            tokens = meminfo.split("\\s+");
            for (String num : tokens) {
                // Logs each token, using the joined lines as the log tag.
                Log.i(meminfo, num + "\t");
            }
            // total memory in kilobytes
            initial_memory = Integer.valueOf(
                    tokens[2]).intValue();
            //get the free memory
            int freemem = Integer.valueOf(tokens[5]).intValue() / 1024;
            // freemem, in MB, is only logged and is not returned.
            Log.d("MEM", "FREE " + freemem + " MB");
            Log.d("MEM", "INIT " + initial_memory * 1024 + " MB");
            reader.close();
        } catch (IOException e) {
        }
        // kB to bytes; if an IOException was caught, initial_memory is still 0 and so is the
        // result.
        return initial_memory * 1024;
    }

    /**
     * Re-reads the colour preferences so a change saved in settings applies on return, then
     * refreshes the CPU gauge at once and queues the RAM loop with no delay.
     */
    @Override
    protected void onResume() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.apply();
        editor.commit();
        free_Space_Color = preferences.getInt("free_Space_Color", free_color_code);
        used_Space_Color = preferences.getInt("used_Space_Color", used_color_code);
        int myValue = preferences.getInt("myval", 0);
        if (myValue == 1) {
            arcProgressRam.setFinishedStrokeColor(used_Space_Color);
            arcProgressCpu.setFinishedStrokeColor(used_Space_Color);
            arcProgressCpu.setUnfinishedStrokeColor(free_Space_Color);
            arcProgressRam.setUnfinishedStrokeColor(free_Space_Color);
            arcProgressRam.setTextColor(free_Space_Color);
            arcProgressCpu.setTextColor(free_Space_Color);
            useby_ram.setTextColor(free_Space_Color);
        } else {
            arcProgressRam.setFinishedStrokeColor(default_unfinished_color);
            arcProgressCpu.setFinishedStrokeColor(default_unfinished_color);
            arcProgressCpu.setUnfinishedStrokeColor(default_finished_color);
            arcProgressRam.setUnfinishedStrokeColor(default_finished_color);
            arcProgressRam.setTextColor(default_unfinished_color);
            arcProgressCpu.setTextColor(default_unfinished_color);
            useby_ram.setTextColor(default_unfinished_color);
        }
        super.onResume();
        // Runs the CPU update now; run() then schedules the next one in 2 seconds.
        updater.run();
        ramhandler.postDelayed(timerRunnable, 0);
        super.onResume();
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it show the ad and the
     * exit dialog, and the activity stays open until that dialog's exit button is pressed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            InterstitialAdmob();
            exitdialoag();
        }
    }

    /**
     * Removes both refresh loops so no gauge updates run while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        cpuhandler.removeCallbacks(updater);
        ramhandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes CPUInfo, then sets the CPU arc to system plus user percent, leaving idle out;
     * values not above 0 count as 0. With 12.7 system and 30.6 user, the sum 43.3 truncates to 43.
     */
    private void UpdateCPUText() {
        cpuInfo.update();
        PieSlice slice1 = new PieSlice();
        PieSlice slice2 = new PieSlice();
        PieSlice slice3 = new PieSlice();
        slice1.setTitle("System");
        slice1.setColor(Color.parseColor("#f50a78"));
        slice1.setValue(cpuInfo.getSyspct());

        slice2.setTitle("User");
        slice2.setColor(Color.parseColor("#0945df"));
        slice2.setValue(cpuInfo.getUserpct());

        slice3.setTitle("Idle");
        slice3.setColor(Color.parseColor("#e8a005"));
        slice3.setValue(cpuInfo.getIdlepct());
        double sysusage = 0.0;
        double userusage = 0.0;
        double idleusage = 0.0;
        double totalusage;
        if (cpuInfo.getSyspct() > 0.0f) {
            sysusage = cpuInfo.getSyspct();
        }
        if (cpuInfo.getUserpct() > 0.0f) {
            userusage = cpuInfo.getUserpct();
        }
        if (cpuInfo.getIdlepct() > 0.0f) {
            idleusage = cpuInfo.getIdlepct();
        }
        totalusage = sysusage + userusage;
        String sys = nf.format(sysusage);
        String user = nf.format(userusage);

        int finalcpuvallue = (int) totalusage;
        arcProgressCpu.setProgress(finalcpuvallue);
    }

    /**
     * Divides the given count by 1048576 and formats it with decimal places. Callers here pass
     * bytes, so 3221225472 with decimal 0 gives "3072".
     */
    public static String calculateinMb(long sizeinKb, int decimal) {
        Float valueofMb = (float) sizeinKb / 1048576.f;
        String notconverted = String.valueOf(String.format("%." + decimal + "f", valueofMb));
        return notconverted;
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity2, menu);
        return true;
    }

    /**
     * Every item is passed on to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces interstitialAd with a new instance and starts loading it. Callers check isLoaded()
     * before showing, so an ad that is still loading is skipped rather than waited for.
     */
    public void InterstitialAdmob() {

        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }


    /**
     * Share sends the app's store URI as plain text through a chooser, rate and more-apps open
     * store pages, exit follows the back-button path, and home only closes the drawer. Every item
     * closes the drawer, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Handle home action
        } else if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "market://details?id=" + getApplicationContext().getPackageName();
            String shareSub = "Boost and Clean Mobile";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } else if (id == R.id.RateUs) {
            Intent ind = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            startActivity(ind);
        } else if (id == R.id.Moreapps) {
            Intent ind = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=exampledev&hl=en"));
            startActivity(ind);
        } else if (id == R.id.nav_exit) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            InterstitialAdmob();
            exitdialoag();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a three-button dialog: Yes opens the app's store page, No only dismisses the dialog,
     * and the neutral button finishes this activity.
     */
    private void exitdialoag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the alert dialog title
        builder.setTitle(getTitle() + " Exit App");

        // Display a message on alert dialog
        builder.setMessage("Do you want to rate us?");


        // Set a positive button and its click listener on alert dialog
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // open the app's store page for rating
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                // Only the store page opens; this activity stays open behind it.
                startActivity(i);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Display a neutral button on alert dialog
        builder.setNeutralButton("Exit the app", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //close the app
                finish();
            }
        });

        // Finally, make the alert dialog using builder
        AlertDialog dialog = builder.create();

        // Display the alert dialog on app interface
        dialog.show();
    }
}
