/*
 * Robolectric tests for the M_B_Settings screen, which stores its choices in the default
 * SharedPreferences that BatteryServiceTest and MainActivity2Test read back. click performs a view
 * click and drains the main looper; pickColour does this on a colour row and then confirms the
 * picker with its starting colour; checkRes reports which drawable resource a check-mark ImageView
 * was loaded from. The tests cover the automatic cleaning dialog, the percentage-or-size style
 * rows, colour picks with their reset and same-colour refusal, and the system info button.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.activity.SystemInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class M_B_SettingsTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private M_B_Settings start() {
        return Robolectric.buildActivity(M_B_Settings.class).setup().get();
    }

    private static void click(M_B_Settings a, int id) {
        a.findViewById(id).performClick();
        // Draining the looper lets dialogs and toasts posted by the click appear before the test
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a colour picker row and presses the picker's OK on the colour it opens with (blue). */
    private static void pickColour(M_B_Settings a, int row) {
        click(a, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int checkRes(M_B_Settings a, int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so the check-mark
        // state is compared by resource id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void automaticCleaningStoresChoiceAndResetsDueTime() {
        // A stale due time that choosing a new interval must reset to 0.
        prefs.edit().putLong("time_milisecond", 12345L).commit();
        M_B_Settings a = start();
        click(a, R.id.llAutomatic_Memory_Cleaning);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Six choices with indices 0 to 5, the same codes BatteryService reads; index 3 stores 3
        // and shows the four-day text.
        assertEquals(6, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(3);
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs.getInt("automatic_Memory_Cleaning", -1));
        assertEquals(0L, prefs.getLong("time_milisecond", -1));
        assertEquals(a.getString(R.string.In_4_Days), ((TextView) a.findViewById(R.id.txtAutomatic_Memory_Cleaning)).getText().toString());
    }

    @Test
    public void styleRowsStorePercentageOrSize() {
        M_B_Settings a = start();
        // Percentage is checked when nothing has been chosen yet.
        assertEquals(R.drawable.chk_on_, checkRes(a, R.id.imgPercentage));
        click(a, R.id.llSize);
        // Size stores unit 2 and sets display_Style_flag, and percentage stores unit 1; the two
        // check marks swap each time.
        assertEquals(2, prefs.getInt("display_Style_Unit", 0));
        assertTrue(prefs.getBoolean("display_Style_flag", false));
        assertEquals(R.drawable.chk_on_, checkRes(a, R.id.imgSize));
        assertEquals(R.drawable.chk_off_, checkRes(a, R.id.imgPercentage));
        click(a, R.id.llPercentage);
        assertEquals(1, prefs.getInt("display_Style_Unit", 0));
        assertEquals(R.drawable.chk_on_, checkRes(a, R.id.imgPercentage));
    }

    @Test
    public void pickedColoursAreStoredAndResetRestoresDefaults() {
        M_B_Settings a = start();
        pickColour(a, R.id.llUsed_Space_Color);
        // Blue picked for used space is stored with alpha 0x4D, giving 0x4D0000FF, and myval
        // becomes 1, the flag MainActivity2Test sets so stored colours are applied.
        assertEquals(0x4D0000FF, prefs.getInt("used_Space_Color", 0));
        assertEquals(1, prefs.getInt("myval", 0));

        // Reset writes both defaults, bar_bg_color for free and rim_bg_color for used, then
        // toasts.
        click(a, R.id.llreset_Color);
        assertEquals(a.getResources().getColor(R.color.bar_bg_color), prefs.getInt("free_Space_Color", 0));
        assertEquals(a.getResources().getColor(R.color.rim_bg_color), prefs.getInt("used_Space_Color", 0));
        assertEquals(a.getString(R.string.Color_Reset_Successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeColourSameAsUsedOnlyToasts() {
        // The used colour is stored with alpha 0x4D; blue picked as free matches it by RGB.
        prefs.edit().putInt("used_Space_Color", 0x4D0000FF).commit();
        M_B_Settings a = start();
        pickColour(a, R.id.llFree_Space_Color);
        // The refused pick writes nothing under free_Space_Color.
        assertFalse(prefs.contains("free_Space_Color"));
        assertEquals(a.getString(R.string.Both_color_are_same), ShadowToast.getTextOfLatestToast());

        // A used colour equal to the free default does not refuse a different pick.
        int bar = a.getResources().getColor(R.color.bar_bg_color);
        // With used set to the free default, blue still differs, so the pick is stored as plain
        // opaque blue, without the used colour's alpha.
        prefs.edit().putInt("used_Space_Color", bar).commit();
        pickColour(a, R.id.llFree_Space_Color);
        assertEquals(Color.BLUE, prefs.getInt("free_Space_Color", 0));
    }

    @Test
    public void systemInfoButtonOpensSystemInfo() {
        M_B_Settings a = start();
        click(a, R.id.sysinfo);
        assertEquals(SystemInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
