/*
 * Robolectric tests for FirstActivity, which hosts a MonitorFragment in the window's content area.
 * They check that the fragment's RAM and CPU arcs show real usage in white and light grey, that
 * its buttons start the expected activities, and that back shows an exit dialog. The gauge and
 * button checks reuse MainActivity2Test's static helpers, so both screens are held to the same
 * expectations. Every look-up of the fragment goes through monitor, which drains the main looper
 * first.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixvilin.cleanmobile.virusscan.booster.MonitorFragment;
import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Idles the main looper before the look-up so any pending fragment transaction has run;
     * without it findFragmentById could return null or a fragment that is about to be replaced.
     */
    private static MonitorFragment monitor(FirstActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return (MonitorFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void gaugesShowRamAndCpuUseInDefaultColours() throws Exception {
        // Set before the activity is built so the memory figures it reads already match; a quarter
        // free means 100 - 25 = 75 percent used, checked to within 1.
        MainActivity2Test.quarterFree();
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View root = monitor(a).getView();
        ArcProgress ram = root.findViewById(R.id.arc_progressram);
        ArcProgress cpu = root.findViewById(R.id.arc_progresscpu);
        assertEquals(75, ram.getProgress(), 1);
        for (ArcProgress arc : new ArcProgress[]{ram, cpu}) {
            assertEquals(Color.WHITE, arc.getFinishedStrokeColor());
            assertEquals(Color.LTGRAY, arc.getUnfinishedStrokeColor());
            assertEquals(Color.WHITE, arc.getTextColor());
        }
        // Runs last because it advances the looper by two seconds, letting the CPU gauge refresh
        // after the colour checks.
        MainActivity2Test.assertCpuArcFollowsProcStat(cpu);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        MainActivity2Test.assertButtonsOpen(a, monitor(a).getView());
    }

    @Test
    public void backAsksBeforeExiting() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        MonitorFragment first = monitor(a);
        // The first back press shows a dialog; its negative button is expected to put a different
        // monitor fragment in place while the activity keeps running.
        a.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotSame(first, monitor(a));
        assertFalse(a.isFinishing());

        // The second back press checks the message text verbatim, then positive plus a looper
        // drain must finish the activity.
        a.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure To Exit Application ?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
