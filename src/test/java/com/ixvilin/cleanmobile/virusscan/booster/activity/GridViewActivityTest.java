/*
 * Robolectric tests for GridViewActivity's grid of eight tiles. tap builds a tile's view from the
 * adapter, fires performItemClick as a touch would, then drains the main looper so fragment
 * changes and started activities are visible. Tiles 0 to 2 are expected to replace the content
 * fragment, tiles 3 to 6 to start an activity, and tile 7 to open a market intent, or to show a
 * toast when nothing can handle it.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixvilin.cleanmobile.virusscan.booster.MonitorFragment;
import com.ixvilin.cleanmobile.virusscan.booster.ProcessFragment;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {

    private static void tap(GridViewActivity a, int position) {
        GridView grid = a.findViewById(R.id.gridView1);
        // The view is created afresh with a null convertView, and the position also serves as the
        // row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesOpenTheirFragmentOrScreen() {
        GridViewActivity a = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        assertEquals(8, ((GridView) a.findViewById(R.id.gridView1)).getAdapter().getCount());
        Class<?>[] opens = {ToolsFragment.class, MonitorFragment.class, ProcessFragment.class,
                BackupRestoreActivity.class, SystemCleanActivity.class, BatteryUsageActivity.class,
                SystemInfoActivity.class};
        for (int i = 0; i < opens.length; i++) {
            tap(a, i);
            // The first three tiles swap fragments inside this activity, so they are checked
            // through the fragment manager rather than the started-activity queue.
            if (i < 3) {
                assertEquals(opens[i], a.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
            } else {
                // getNextStartedActivity removes the intent it returns, so each tap is compared
                // only with the activity that tap started.
                assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        tap(a, 7);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void moreAppsWithoutStoreSaysItCouldNot() {
        GridViewActivity a = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device without a store; the screen must then toast and record no started activity.
        shadowOf(a.getApplication()).checkActivities(true);
        tap(a, 7);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
