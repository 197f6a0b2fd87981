/*
 * Shows a list of battery readings that refreshes on each battery-status broadcast. onCreate sets
 * up the window, action bar and banner ad, looks up the list and then registers batteryReceiver
 * for ACTION_BATTERY_CHANGED. Because that broadcast is sticky, onReceive runs once soon after
 * registering, without waiting for a change. Each onReceive fills the shared values array and
 * builds a new DetailListAdapter from names, values and icons, which the adapter reads by row
 * position.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BatteryDetailActivity extends AppCompatActivity {

    ListView detailList;
    DetailListAdapter detailAdapter;
    Toolbar toolbar;
    LinearLayout bannerContainer;
    AdView adView;


    /**
     * Row icons in the same order as the names built in onReceive, so index i of icons, names and
     * values describes one row.
     */
    Integer[] icons = {
            R.drawable.ic_temperature,
            R.drawable.ic_voltage,
            R.drawable.ic_battery_level,
            R.drawable.ic_technology,
            R.drawable.ic_battery_health,
    };

    /**
     * Rebuilds all five rows from the broadcast's extras each time it fires, and sets a fresh
     * adapter instead of updating the old one.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {


            String[] names = {getString(R.string.text_temperature), getString(R.string.text_voltage), getString(R.string.text_level),getString(R.string.text_technology), getString(R.string.text_health)};


            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division drops the
            // fraction, so 287 becomes "28° C" (0x00B0 is the degree sign).
            values[0] = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)/10 + Character.toString ((char) 0x00B0)+ " C";
            // The voltage extra is in millivolts, and dividing by a float keeps the decimals, so
            // 4123 gives "4.123 V".
            values[1] = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)/(float)1000 + " V";
            // The level extra is shown as received, with 0 when it is absent.
            values[2] = Integer.toString(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            values[3] = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // An empty technology string is shown as a dash.
            if (values[3].equalsIgnoreCase(""))
            {
                values[3] = "-";
            }



            // Maps the health code to a localized label. A code not listed here, including the
            // default 0 when the extra is absent, leaves values[4] as it was, which is null before
            // any match.
            switch(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0))
            {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    values[4] = getString(R.string.text_unknown);
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    values[4] = getString(R.string.text_cold);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    values[4] = getString(R.string.text_dead);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    values[4] = getString(R.string.text_good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    values[4] = getString(R.string.text_over_voltage);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    values[4] = getString(R.string.text_overheat);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    values[4] = getString(R.string.text_failure);
                    break;

            }



            // The adapter holds this values array itself, and the list shows five rows because
            // names has five entries.
            detailAdapter = new DetailListAdapter(BatteryDetailActivity.this, names, values, icons);
            detailList.setAdapter(detailAdapter);
        }
    };

    /**
     * One display string per row, written by batteryReceiver. Only indexes 0 to 4 are used.
     */
    String[] values = new String[6];


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_battery_detail);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0A102A")));


        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");


        adView = new AdView(this, getResources().getString(R.string.placement_id_banner), AdSize.BANNER_HEIGHT_50);

        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();


        // detailList has to be set before the receiver is registered, because onReceive uses it.
        detailList = (ListView) findViewById(R.id.detailList);
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    protected void onDestroy() {
        // Unregisters to match the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(this.batteryReceiver);
        super.onDestroy();
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate closes this screen.
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
