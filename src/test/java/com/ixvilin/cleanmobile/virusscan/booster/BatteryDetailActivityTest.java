/*
 * Robolectric test for the battery detail screen. A sticky battery broadcast is sent before the
 * activity starts so its first read has data. A second broadcast then checks that the rows update
 * live, and one sent after destroy checks that the screen no longer listens.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryDetailActivityTest {

    private static Intent battery(int health, String technology) {
        // Fixed values make the expected text derivable: temperature 312, in tenths of a degree,
        // shows as 31° C; voltage 4123 mV shows as 4.123 V; level 76 of scale 100 shows as 76.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
    }

    private static String value(ListView list, int row) {
        // Builds a fresh row view through the adapter instead of reading laid-out children, so any
        // row can be checked.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.text_detail_value)).getText().toString();
    }

    @Test
    public void showsFiveRowsAndHealthByItsOwnText() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_DEAD, "Li-ion"));
        ActivityController<BatteryDetailActivity> c = Robolectric.buildActivity(BatteryDetailActivity.class).setup();
        BatteryDetailActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.detailList);
        // Five rows, in the order temperature, voltage, level, technology and health, as the value
        // checks below show.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.text_health), ((TextView) list.getAdapter().getView(4, null, list)
                .findViewById(R.id.text_detail_name)).getText().toString());
        assertEquals("31\u00B0 C", value(list, 0));
        assertEquals("4.123 V", value(list, 1));
        assertEquals("76", value(list, 2));
        assertEquals("Li-ion", value(list, 3));
        assertEquals("Dead", value(list, 4));

        // An empty technology string is shown as "-".
        app.sendBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD, ""));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again in case the update replaced it.
        list = a.findViewById(R.id.detailList);
        assertEquals("-", value(list, 3));
        assertEquals("Good", value(list, 4));

        // Once the screen is gone it takes no more broadcasts.
        c.pause().stop().destroy();
        app.sendBroadcast(battery(BatteryManager.BATTERY_HEALTH_COLD, "Li-ion"));
        shadowOf(Looper.getMainLooper()).idle();
        // values is read straight from the activity; it still holds Good, so the cold reading sent
        // after destroy never arrived.
        assertEquals("Good", a.values[4]);
    }
}
