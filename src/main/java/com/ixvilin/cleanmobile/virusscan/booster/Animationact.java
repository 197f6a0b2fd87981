/*
 * Shows a particle animation over a set of icons while it kills background app processes, asks the
 * system to trim app caches and then reports the results in a dialog. onCreate starts the icon
 * explosions on timers, reads total RAM from /proc/meminfo and calls memorizing, which runs
 * MemBoost and, if a boost happened, starts DialogTask. DialogTask holds a progress dialog for
 * three seconds, then measures free memory again and shows the summary through customdialoge.
 * MemBoost and DialogTask pass results through the shared fields beforeMemory, processesKilled and
 * cacheFreed. The processRunning flag blocks back and home navigation while the animation and the
 * wait are in progress.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.echo.holographlibrary.PieSlice;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tyrantgit.explosionfield.ExplosionField;

public class Animationact extends AppCompatActivity  {

    TextView txtProcessKilled;
    TextView txtMemoryCleaned;
    TextView txtCacheCleaned;
    /**
     * Progress dialog shown by DialogTask during its three-second wait and dismissed in
     * onPostExecute.
     */
    ProgressDialog dialog;
    Animation animMoveToTop;
    ImageView imageIcon;
    ImageView imageIcona;
    ImageView imageIconb;
    ImageView imageIconc;
    ImageView imageIcond;
    ImageView imageIcone;
    ImageView imageIconf;
    ImageView imageIcong;
    ImageView imageIconh;
    RelativeLayout linearLayout;
    ExplosionField mExplosionField;
    /**
     * processRunning 1 means busy: back and the home button only show a toast. It is cleared after
     * 3000 ms, in onPostExecute and by the dialog handlers.
     */
    int processRunning;
    AdView adView;
    /**
     * Checked when the interstitial is dismissed; the only assignment in this class sets it to 0,
     * which is also its default.
     */
    int CHK;
    InterstitialAd interstitialAd;

    int processesKilled;
    /**
     * Available memory in bytes read just before processes are killed; onPostExecute subtracts it
     * from the later reading.
     */
    long beforeMemory;
    /**
     * Bytes of available memory gained, clamped to 0 when memory went down.
     */
    int ramFeed;
    /**
     * Reported cache amount; it is set from a time-based random value in MemBoost, not measured.
     */
    int cacheFreed;
    String processKilled, memoryCleaned, cacheCleaned;
    /**
     * Names of every process MemBoost tried to kill, filled in one per non-skipped process.
     */
    private ArrayList<String> pList = null;
    long aftermemory;
    /**
     * Total RAM in bytes from getTotalMemory, or 0 when /proc/meminfo could not be read.
     */
    long totalMemory;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animationact);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Set busy before anything starts; the timer at 3000 ms and the later handlers clear it.
        processRunning = 1;
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.placement_id_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Closing the ad ends the screen when CHK is 0, as the OK button sets it, and a new ad
            // is requested in case the screen stays.
            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (CHK == 0) {
                    finish();
                }
                interstitialAd.loadAd();

            }
        };

        // The listener is attached only to this first load; later loadAd calls reuse the ad
        // object.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0A102A")));

        // The banner is created in code and added to the container from the layout.
        adView = new AdView(this, getResources().getString(R.string.placement_id_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        imageIcon = (ImageView) findViewById(R.id.iconaaaaa);
        imageIcona = (ImageView) findViewById(R.id.a);
        imageIconb = (ImageView) findViewById(R.id.b);
        imageIconc = (ImageView) findViewById(R.id.g);
        imageIcond = (ImageView) findViewById(R.id.h);
        imageIcone = (ImageView) findViewById(R.id.c);
        imageIconf = (ImageView) findViewById(R.id.e);
        imageIcong = (ImageView) findViewById(R.id.f);
        imageIconh = (ImageView) findViewById(R.id.d);

        imageIcon.setVisibility(View.VISIBLE);

        linearLayout = (RelativeLayout) findViewById(R.id.activity_animation);

        // An empty listener makes the root view clickable, so taps on it are consumed and do
        // nothing.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        // The explosion overlay is attached to the whole window so particles can leave the icons'
        // bounds.
        mExplosionField = ExplosionField.attach2Window(this);
        pList = new ArrayList<String>();

        animMoveToTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movefrombtot);


        imageIcon.startAnimation(animMoveToTop);


        // Explosions are staggered at 1000, 1800 and 2900 ms, three icons per step, with the main
        // icon last, while it still runs its move animation.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mExplosionField.explode(imageIcona);
                mExplosionField.explode(imageIconb);
                mExplosionField.explode(imageIconc);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mExplosionField.explode(imageIcond);
                mExplosionField.explode(imageIcone);
                mExplosionField.explode(imageIconf);

            }
        }, 1800);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mExplosionField.explode(imageIcong);
                mExplosionField.explode(imageIconh);
                mExplosionField.explode(imageIcon);
            }
        }, 2900);

        // Ends the busy state 100 ms after the last explosion, even if the result dialog is still
        // pending.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                processRunning = 0;
            }
        }, 3000);

        // totalMemory must be set before updateMemoryStatus, which divides by it.
        totalMemory = getTotalMemory();
        updateMemoryStatus();
        memorizing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // While busy the up button only shows a toast; it still returns true so the parent
                // class does not handle it.
                if (processRunning == 1) {
                    Toast.makeText(Animationact.this, "Process is Running", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private static final String TAG = "MEM";

    /**
     * Reads the first two lines of /proc/meminfo (MemTotal and MemFree, in kB) and returns the
     * total in bytes.
     */
    private long getTotalMemory() {
        long total = 0;
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);

            final String tag = "tag";
            final int max = 2;

            // A leading word is added so that, after splitting on whitespace, tokens are [tag,
            // MemTotal:, total, kB, MemFree:, free, kB]; tokens 2 and 5 are the numbers.
            String meminfo = tag;
            for (int i = 0; i < max; i++)
                meminfo += " " + in.readLine();

            String[] tokens = meminfo.split("\\s+");
            for (String t : tokens)
                Log.i(meminfo, t + "\t");

            total = Integer.valueOf(tokens[2]);
            int free = Integer.valueOf(tokens[5]);

            Log.d(TAG, "FREE " + free / 1024 + " MB");
            Log.d(TAG, "INIT " + total * 1024 + " MB");

            in.close();
        } catch (IOException e) {
        }

        // kB to bytes: a MemTotal of 3,900,000 kB gives 3,993,600,000; an IOException leaves total
        // at 0 and returns 0.
        return total * 1024;
    }

    /**
     * Computes the share of RAM that is available and used and builds the pie slices; the results
     * are kept only in local variables.
     */
    private void updateMemoryStatus() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Example: 1,000,000,000 available of 4,000,000,000 total gives 25 percent.
        float percent = ((float) mi.availMem / (float) totalMemory) * 100f;
        int percentAvail = (int) percent;
        // A result that truncates to 0 percent skips the rest of the method.
        if (percentAvail != 0) {

            String totalMb = calculateinMb(totalMemory, 0);
            String usedMb = calculateinMb(totalMemory - mi.availMem, 0);
            setPercentage(percentAvail, (float) totalMemory, (float) mi.availMem);
            // The MB strings have no decimals, so they parse as integers; 3072 used of 4096 total
            // gives 75 percent used.
            double usedMbTimes100 = Integer.valueOf(usedMb).intValue() * 100.0;
            int usedPercent = Double.valueOf(usedMbTimes100 / Integer.valueOf(totalMb).intValue()).intValue();

        }

    }

    /**
     * Converts bytes to megabytes with decPoint decimals; 3,221,225,472 bytes with decPoint 0
     * gives "3072".
     */
    public String calculateinMb(final long value, final int decPoint) {
        return String.valueOf(String.format("%." + decPoint + "f", ((float) value / 1048576f)));
    }


    /**
     * Slice 1 holds used memory (total minus available) and slice 2 the available memory; percent
     * is not read.
     */
    private void setPercentage(final int percent, float total, final float an) {

        PieSlice slice1 = new PieSlice();
        PieSlice slice2 = new PieSlice();
        slice1.setTitle("RAM Level 1");
        slice1.setColor(Color.parseColor("#e8a005"));
        slice1.setValue(total - an);

        slice2.setTitle("RAM Level 2");
        slice2.setColor(Color.parseColor("#f50a78"));
        slice2.setValue(an);

    }

    /**
     * Called once from onCreate; without a boost no result dialog is shown and only the 3000 ms
     * timer clears the busy flag.
     */
    public void memorizing() {

        if (MemBoost()) {
            Log.i("Total Process Killed: ", "" + processesKilled);
            Log.i("Total Cache: ", "" + formatMemSize(cacheFreed, 0));
            Log.i("Total RAM FREE: ", "" + formatMemSize(ramFeed, 0));
            new DialogTask().execute();
        } else {
            Log.i("Total: ", "Memory level is good. please try again later");
            Toast.makeText(this, "Memory level is good. Please try again later", Toast.LENGTH_LONG).show();
        }
        return;
    }


    /**
     * Returns false when the last boost was at most ten minutes ago; otherwise it trims caches,
     * kills processes and stores the counts in fields.
     */
    private boolean MemBoost() {

        final PackageManager pm = getPackageManager();
        // Local that shadows the field; it is copied to the field only at the end, after the
        // kills.
        int cacheFreed;
        {
            SharedPreferences pref = getSharedPreferences("CACHE", MODE_PRIVATE);

            // The time of the previous boost; with no stored value it is 0, so the first run
            // always passes the check.
            long last = pref.getLong("date_last", 0);
            long diff = System.currentTimeMillis() - last;

            final long MAX = 10 * 60 * 1000;
            final long TWO_HOURS = 2 * 60 * 60 * 1000;
            // MAX is below TWO_HOURS, so this reduces to "more than 10 minutes since the last
            // run". Otherwise it returns false early, without killing anything and without setting
            // the cacheFreed or processesKilled fields.
            if (diff > MAX || diff > TWO_HOURS) {

                {

                    long ts = System.currentTimeMillis();

                    SharedPreferences.Editor edit = pref.edit();

                    edit.putLong("date_last", ts);
                    edit.apply();

                    // The timestamp is saved before any work, so a boost that fails later still
                    // starts the ten-minute wait.
                    edit.commit();
                }

            } else {
                // killed very recently.
                return false;
            }

            // Capping at one day keeps 15 * seconds within int: at most 86,400 s, factor 240,
            // seconds 20,736,000, times 15 is 311,040,000.
            final long DAY = 24 * 60 * 60 * 1000;
            if (diff > DAY)
                diff = DAY;

            // elapsed seconds, at most one day
            int seconds = (int) (diff / 1000);
            // One step per six minutes elapsed; example: 20 minutes gives 1200 s, factor 3,
            // seconds 3600, so cacheFreed falls between 3600 and 54,000.
            int factor = seconds / 360;

            final Random rand = new Random();
            if (factor > 0)
                seconds *= factor;

            // random value between seconds and 15 * seconds
            cacheFreed = rand.nextInt(15 * seconds - seconds + 1) + seconds;

        }

        final Method[] methods = pm.getClass().getDeclaredMethods();
        // The hidden freeStorage is found by name; asking for Long.MAX_VALUE free bytes clears the
        // apps' caches. API 23 added a leading volume id (null: internal storage). Any exception
        // from the reflective call is only printed and does not stop the boost.
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    if (m.getParameterTypes().length == 3)
                        m.invoke(pm, null, Long.MAX_VALUE, null);
                    else
                        m.invoke(pm, Long.MAX_VALUE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Process count before the kills, used to work out how many went away.
        int totalProcess;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Read before the kills so onPostExecute can compare it with the reading taken three
        // seconds later.
        beforeMemory = memoryInfo.availMem;
        List<ActivityManager.RunningAppProcessInfo> runningTask = activityManager.getRunningAppProcesses();
        {
            int i = 0;
            totalProcess = runningTask.size();
            while (i < runningTask.size()) {
                Log.v("process: " + i,
                        runningTask.get(i).processName
                                + " pid: "
                                + runningTask.get(i).pid + " importance: "
                                + runningTask.get(i).importance + " reason: "
                                + runningTask.get(i).importanceReasonCode);
                i = i + 1;
            }
        }

        // Each process not on the name list below is asked to stop, including this app's own
        // process if it appears.
        for (int i = 0; i < runningTask.size(); i++) {
            final ActivityManager.RunningAppProcessInfo appProcessInfo = runningTask.get(i);
            final int importance = appProcessInfo.importance;
            final int pid = appProcessInfo.pid;
            final String processName = appProcessInfo.processName;
            // Names compared exactly; sub-processes with a suffix such as ":remote" are not
            // matched.
            if (processName
                    .equals("com.example.memoryboostexample")
                    || processName.equals("android")
                    || processName.equals("com.android.bluetooth")
                    || processName.equals("android.process.acore")
                    || processName.equals("system")
                    || processName.equals("com.android.phone")
                    || processName.equals("com.android.systemui")
                    || processName.equals("com.android.launcher")) {
                // system processes are left running
            } else {
                Log.v("manager", "task " + processName + " pid: " + pid
                        + " has importance: " + importance + " WILL KILL");
                pList.add(processName);
                // Each kill request is sent three times in a row for the same name.
                int try_ = 3;
                while (try_-- > 0) {
                    activityManager.killBackgroundProcesses(runningTask.get(i).processName);
                }
            }
        }

        // The list is fetched again, so the count reflects processes still running after the
        // kills.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        runningTask = activityManager.getRunningAppProcesses();
        int afterProcess = runningTask.size();

        {
            int i = 0;
            while (i < runningTask.size()) {
                Log.v("proces after killings: " + i,
                        runningTask.get(i).processName + " pid:" + runningTask.get(i).pid
                                + " importance: " + runningTask.get(i).importance
                                + " reason: " + runningTask.get(i).importanceReasonCode);

                i = i + 1;
            }
        }
        // Net change in list size, not the number killed: it is 0 or negative if processes started
        // or none stopped.
        int totalKilledProcess = totalProcess - afterProcess;
        this.processesKilled = totalKilledProcess;
        this.cacheFreed = cacheFreed;
        // After a boost memorizing starts the DialogTask.
        return true;
    }


    /**
     * Chooses the unit by size; 512 gives "512 B", 2048 with decPoint 0 gives "2 KB", 5,242,880
     * gives "5 MB".
     */
    public static String formatMemSize(final long value, final int decPoint) {
        if (1024 > value) {
            return String.valueOf(value + " B");
        } else if (1048576 > value) {
            return String.valueOf(String.format("%." + decPoint + "f", (float) value / 1024f) + " KB");
        } else if (1073741824 > value) {
            return String.valueOf(String.format("%." + decPoint + "f", (float) value / 1048576f) + " MB");
        } else {
            // The GB branch ignores decPoint and always uses two decimals.
            return String.valueOf(String.format("%.2f", (float) value / 1073741824f) + " GB");
        }
    }

    /**
     * Builds and shows the result dialog and assigns the three text fields that onPostExecute
     * fills in next.
     */
    public void customdialoge() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialoglayout = inflater.inflate(R.layout.boost_dialog, null);
        builder.setView(dialoglayout);
        txtProcessKilled = dialoglayout.findViewById(R.id.txtDialogProcessKilled);
        txtMemoryCleaned = dialoglayout.findViewById(R.id.txtMemoryCleaned);
        txtCacheCleaned = dialoglayout.findViewById(R.id.txtCacheCleaned);
        Button btnclose = (Button) dialoglayout.findViewById(R.id.ok);
        // Tapping anywhere on the dialog body clears busy and closes the screen without the ad.
        dialoglayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processRunning = 0;
                finish();
            }
        });

        // OK shows the interstitial when one is loaded; the interstitial's dismiss callback then
        // finishes the activity.
        btnclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CHK = 0;
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }

            }
        });

        AlertDialog alertDialog = builder.create();
        // Not cancelable, so outside taps do not close it; the dim is cleared so the screen stays
        // visible behind it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.show();
        // Back closes the screen; the listener returns true for every key, so other keys are
        // consumed too.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    processRunning = 0;
                    finish();
                }
                return true;
            }
        });

    }

    /**
     * Waits three seconds off the main thread with a blocking progress dialog, then shows the
     * results on the main thread.
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Animationact.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The pause gives killed processes time to exit before memory is measured again.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rotated during the wait: this activity's windows are gone, and the new one shows
            // its own result.
            if (isDestroyed()) {
                return;
            }
            // Guarded because dialog is a shared field assigned in onPreExecute.
            if (dialog != null) {
                dialog.dismiss();
            }

            // Recomputes the memory percentages after the boost.
            updateMemoryStatus();
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            aftermemory = mi.availMem;
            // Example: 1,200,000,000 now and 1,000,000,000 before gives 200,000,000, shown as "191
            // MB"; the cast to int limits the value to about 2 GB.
            if (aftermemory > beforeMemory) {
                ramFeed = (int) (aftermemory - beforeMemory);
            } else {
                ramFeed = 0;
            }
            this.setProcessKilled("" + processesKilled);
            this.setMemoryCleaned(formatMemSize(ramFeed, 0));
            this.setCacheCleaned(formatMemSize(cacheFreed, 0));
            // Must run before the setText calls, since customdialoge creates the dialog views they
            // write to.
            customdialoge();
            txtProcessKilled.setText("Total Process Killed: " + this.getProcessKilled());
            txtMemoryCleaned.setText("Memory Cleaned: " + this.getMemoryCleaned());
            txtCacheCleaned.setText("Cache Cleaned: " + this.getCacheCleaned());
            // Cleared here so back and home work once the summary is showing.
            processRunning = 0;
        }

        /**
         * The accessors read and write the outer activity's fields, so the formatted strings
         * outlive the task.
         */
        public String getProcessKilled() {
            return Animationact.this.processKilled;
        }

        public void setProcessKilled(String processKilled) {
            Animationact.this.processKilled = processKilled;
        }

        public String getMemoryCleaned() {
            return Animationact.this.memoryCleaned;
        }

        public void setMemoryCleaned(String memoryCleaned) {
            Animationact.this.memoryCleaned = memoryCleaned;
        }

        public String getCacheCleaned() {
            return Animationact.this.cacheCleaned;
        }

        public void setCacheCleaned(String cacheCleaned) {
            Animationact.this.cacheCleaned = cacheCleaned;
        }

    }

    /**
     * Every return to the foreground marks the screen busy again; after the first run only the
     * dialog's tap and back handlers clear it.
     */
    @Override
    protected void onResume() {
        processRunning = 1;
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // While busy the toast replaces the normal back behavior.
        if (processRunning == 1) {
            Toast.makeText(Animationact.this, "Process is Running", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }


}
