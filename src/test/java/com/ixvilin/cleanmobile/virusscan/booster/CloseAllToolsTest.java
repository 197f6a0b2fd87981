/*
 * Robolectric tests for the CloseAllTools screen. Each test sets the GPS provider state, and
 * sometimes airplane mode, before building the activity with a "SetValue" extra. It then checks
 * which issue cards are visible, the title and wording chosen by that extra, and which system
 * settings screens the cards and their buttons open. start() must run first in every test, because
 * tools stays null until it does and every view lookup goes through it.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloseAllToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloseAllTools tools;

    /**
     * GPS is set on the shadow LocationManager before setup(), so the state is in place while the
     * activity runs its create and resume steps. setValue goes into the "SetValue" extra; the
     * tests below use 0 for the saver wording and 1 for the charger wording.
     */
    private void start(boolean gps, int setValue) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be looked up as soon as this returns.
        tools = Robolectric.buildActivity(CloseAllTools.class, new Intent(app, CloseAllTools.class).putExtra("SetValue", setValue)).setup().get();
    }

    private int visibility(int id) {
        return tools.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) tools.findViewById(id)).getText().toString();
    }

    @Test
    public void gpsOnAirplaneOffShowsLocationAndAirplaneCardsOpeningTheirSettings() {
        start(true, 0);
        assertEquals(View.VISIBLE, visibility(R.id.LocationCardView));
        assertEquals(View.VISIBLE, visibility(R.id.AroplaneCardView));
        assertEquals(View.GONE, visibility(R.id.MoblieDataCardView));
        assertEquals(View.GONE, visibility(R.id.txtNoMoreIssue));
        assertEquals("Battery Saver", tools.getSupportActionBar().getTitle().toString());
        assertEquals("Turn off location to save battery.", text(R.id.txtDicLocation));
        // views and screens are parallel arrays: clicking views[i] must start an activity whose
        // action is screens[i]. This covers both the card and its own button for location and for
        // airplane mode.
        int[] views = {R.id.LocationCardView, R.id.LocationTurnOff, R.id.AroplaneCardView, R.id.AroplaneTurnOn};
        String[] screens = {Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS};
        for (int i = 0; i < views.length; i++) {
            tools.findViewById(views[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against the activity that click started.
            assertEquals(screens[i], shadowOf(app).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void setValueOneGivesTheChargerWording() {
        start(true, 1);
        assertEquals("Battery Charger", tools.getSupportActionBar().getTitle().toString());
        // With SetValue 1 the same cards keep their ids but take the charger texts, so only the
        // wording changes between the two modes.
        assertEquals("Charges 2x faster", text(R.id.TxtTitleLocation));
        assertEquals("Charges 3x faster", text(R.id.TxtTitleAroplane));
        assertEquals("Turn on airplane mode to charge faster.", text(R.id.txtDicAroplane));
    }

    @Test
    public void withGpsOffAndAirplaneModeOnNoIssueIsLeft() {
        // Airplane mode goes on before start so the airplane card is hidden too. With GPS also
        // off, no card remains and the no-more-issue text shows instead.
        ShadowSettings.setAirplaneMode(true);
        start(false, 0);
        assertEquals(View.GONE, visibility(R.id.LocationCardView));
        assertEquals(View.GONE, visibility(R.id.AroplaneCardView));
        assertEquals(View.VISIBLE, visibility(R.id.txtNoMoreIssue));
    }
}
