/*
 * Checks the process list opened from the third tile of GridViewActivity. Running processes are
 * matched to installed apps, shown by label in sorted order and pre-checked, and the Kill button
 * kills the checked ones. Processes come from the ActivityManager shadow and apps from the
 * package-manager shadow through AppsActivitiesTest.install, so both are set up before the
 * activity is built.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.activity.GridViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixvilin.cleanmobile.virusscan.booster.activity.AppsActivitiesTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void processesTileListsInstalledAppsAndKillsCheckedOnes() {
        install("com.t.beta", "Beta", 0, null);
        install("com.t.alpha", "Alpha", 0, null);
        install("com.android.systemui", "Zui", 0, null);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> procs = new ArrayList<>();
        // com.ghost has no installed app and must produce no row, while com.t.alpha:remote still
        // counts for com.t.alpha, since Alpha is listed.
        String[] names = {"com.t.beta", "com.ghost", "com.android.systemui", "com.t.alpha:remote"};
        for (int i = 0; i < names.length; i++) {
            procs.add(new RunningAppProcessInfo(names[i], 100 + i, new String[] {names[i]}));
        }
        am.setProcesses(procs);

        GridViewActivity a = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gridView1);
        // Position 2 is the third tile; getChildAt(2) relies on the grid having laid out at least
        // three children.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        ListView lv = (ListView) a.findViewById(R.id.lvProcessList);
        List<String> titles = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            titles.add(((TextView) row.findViewById(R.id.txtProcessTitle)).getText().toString());
            checked.add(((CheckBox) row.findViewById(R.id.chkProcess)).isChecked());
        }
        // Rows are sorted by label, and the ghost process adds nothing.
        assertEquals(Arrays.asList("Alpha", "Beta", "Zui"), titles);
        // com.android.systemui (Zui) starts unchecked while the two other apps start checked.
        assertEquals(Arrays.asList(true, true, false), checked);

        // The shadow keeps only the last package killed: with Beta unchecked it must be Alpha.
        lv.getChildAt(1).findViewById(R.id.chkProcess).performClick();
        a.findViewById(R.id.btnKill).performClick();
        // The package is checked before the looper idles, so the Kill click reaches
        // killBackgroundProcesses synchronously.
        assertEquals("com.t.alpha", am.getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the Beta row that was unchecked reads checked again.
        assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.chkProcess)).isChecked());
    }
}
