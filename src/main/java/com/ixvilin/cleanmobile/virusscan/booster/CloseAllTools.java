/*
 * Presents up to three cards that suggest turning off GPS location, turning on airplane mode or
 * turning off mobile data. Tapping a card or its button opens the matching system settings screen.
 * The int extra "SetValue" picks the wording: 0 gives the battery-saver texts and any other value
 * gives the charger texts. updateCardVisibility runs on create, resume and pause, hides each card
 * whose suggestion no longer applies, and shows the no-issue text when all three are hidden. It
 * only ever hides views, so a card that is gone stays gone while the activity lives.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Method;

public class CloseAllTools extends AppCompatActivity implements View.OnClickListener {

    LinearLayout contentLayout;
    Toolbar toolbar;

    Button locationTurnOffButton, airplaneTurnOnButton, mobileDataTurnOffButton;
    LinearLayout footerLayout;
    CardView locationCard, airplaneCard, mobileDataCard;
    /**
     * Value of the "SetValue" extra, 0 when it is absent. It selects the saver texts (0) or the
     * charger texts (any other value).
     */
    Integer mode;

    LocationManager locationManager;
    /**
     * GPS provider state as last read by updateCardVisibility.
     */
    Boolean gpsEnabled;

    TextView noIssueText, locationTitle, locationDescription, airplaneTitle, airplaneDescription, mobileDataTitle, mobileDataDescription;


    /**
     * Checking if aeroplane is enabled
     */
    private static boolean isAirplaneModeOn(Context context) {

        // Reads the AIRPLANE_MODE_ON key with 0 as the default, so a missing setting counts as off
        // and any nonzero value counts as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YandexMetrica.reportEvent("Started: Close All");

        // Window feature requests must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent getIntent = this.getIntent();
        mode = getIntent.getIntExtra("SetValue", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_close_all_tools);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Any nonzero mode takes the charger branch, not just 1.
        if (mode == 0) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.text_battery_saver));
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.text_battery_charger));
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        locationCard = findViewById(R.id.LocationCardView);
        airplaneCard = findViewById(R.id.AroplaneCardView);
        mobileDataCard = findViewById(R.id.MoblieDataCardView);


        locationTurnOffButton = findViewById(R.id.LocationTurnOff);
        airplaneTurnOnButton = findViewById(R.id.AroplaneTurnOn);

        mobileDataTurnOffButton = findViewById(R.id.MoblieDataTurnOff);
        noIssueText = findViewById(R.id.txtNoMoreIssue);


        locationTitle = findViewById(R.id.TxtTitleLocation);
        locationDescription = findViewById(R.id.txtDicLocation);
        airplaneTitle = findViewById(R.id.TxtTitleAroplane);

        airplaneDescription = findViewById(R.id.txtDicAroplane);

        mobileDataTitle = findViewById(R.id.TxtTitleMobileData);
        mobileDataDescription = findViewById(R.id.txtDicMobileData);
        // Each card and its own button share this listener, and onClick sends both to the same
        // settings screen.
        locationCard.setOnClickListener(this);
        airplaneCard.setOnClickListener(this);
        mobileDataCard.setOnClickListener(this);
        locationTurnOffButton.setOnClickListener(this);
        airplaneTurnOnButton.setOnClickListener(this);
        mobileDataTurnOffButton.setOnClickListener(this);
        applyCardStyle();
        updateCardVisibility();
        // In both modes, location and mobile data get the 2x title and airplane mode gets the 3x
        // title.
        if (mode == 0) {
            locationTitle.setText(R.string.text_2x_saver);
            locationDescription.setText(R.string.text_location_save);
            airplaneTitle.setText(R.string.text_3x_saver);
            airplaneDescription.setText(R.string.text_airplane_save);
            mobileDataTitle.setText(R.string.text_2x_saver);

            mobileDataDescription.setText(R.string.text_mobdata_save);
        } else {
            locationTitle.setText(R.string.text_2x_fast);
            locationDescription.setText(R.string.text_location_fast);
            airplaneTitle.setText(R.string.text_3x_fast);
            airplaneDescription.setText(R.string.text_airplane_fast);
            mobileDataTitle.setText(R.string.text_2x_fast);

            mobileDataDescription.setText(R.string.text_mobdata_fast);
        }
    }

    private void applyCardStyle() {
        // Gives all three cards the same background color and zero elevation, so they draw flat.
        locationCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        airplaneCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        mobileDataCard.setCardBackgroundColor(getApplicationContext().getResources().getColor(R.color.cardcolor));
        locationCard.setCardElevation(0);
        airplaneCard.setCardElevation(0);
        mobileDataCard.setCardElevation(0);
    }

    private void updateCardVisibility() {
        // an unknown mobile data state (null) counts as disabled
        if (!Boolean.TRUE.equals(isMobileDataEnabled()))
            mobileDataCard.setVisibility(View.GONE);

        // Looked up on every call. gpsEnabled reflects only the GPS provider, not other location
        // providers.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled)
            locationCard.setVisibility(View.GONE);

        // If airplane mode is already on, that suggestion has nothing left to do, so its card is
        // hidden.
        if (isAirplaneModeOn(getApplicationContext()))
            airplaneCard.setVisibility(View.GONE);


        // The no-issue text appears only when every card is hidden, and nothing here hides it
        // again.
        if (locationCard.getVisibility() == View.GONE && airplaneCard.getVisibility() == View.GONE && mobileDataCard.getVisibility() == View.GONE) {
            noIssueText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }

    @Override
    public void onClick(View view) {

        // Card and button ids come in pairs. For example, LocationCardView and LocationTurnOff
        // both call openLocationSettings. Any other id is ignored.
        switch (view.getId()) {
            case R.id.LocationCardView:
                openLocationSettings();
                break;
            case R.id.LocationTurnOff:
                openLocationSettings();
                break;
            case R.id.AroplaneCardView:
                openAirplaneSettings();
                break;
            case R.id.AroplaneTurnOn:

                openAirplaneSettings();
                break;
            case R.id.MoblieDataCardView:
                openGeneralSettings();
                break;
            case R.id.MoblieDataTurnOff:
                openGeneralSettings();
                break;
        }
    }

    private void openGeneralSettings() {

        // Mobile data goes to the top-level Settings screen. NEW_TASK starts that screen in its
        // own task.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openAirplaneSettings() {

        Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        startActivity(intent);
    }

    private void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }


    /**
     * Calls getMobileDataEnabled on the connectivity service by reflection, looking it up by name
     * on the service's runtime class. getDeclaredMethod finds only a method declared on that exact
     * class, not an inherited one. Any failure, such as the method being missing or the call
     * throwing, is printed and yields null, which updateCardVisibility treats as disabled.
     */
    public Boolean isMobileDataEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Class connectivityManagerClass = null;
        Method method = null;

        try {
            connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
            method = connectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
            // setAccessible lets the call go through even if the method is not public.
            method.setAccessible(true);
            return (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks when the user returns from a settings screen, so a card whose setting was just
        // changed gets hidden.
        updateCardVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-checks again when the screen is left.
        updateCardVisibility();
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes this activity.
        if (itemId == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
