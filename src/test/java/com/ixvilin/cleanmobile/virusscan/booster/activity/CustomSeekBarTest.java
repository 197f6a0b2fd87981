/*
 * Builds CustomSeekBar and waits on the real main looper until its Timer-driven arc reaches 100
 * and the activity finishes itself.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.os.Looper;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSeekBarTest {

    @Test
    public void arcCountsToHundredThenFinishes() {
        CustomSeekBar a = Robolectric.buildActivity(CustomSeekBar.class).setup().get();
        ArcProgress arc = a.findViewById(R.id.arc_progresscpu);
        // The real Timer ticks every 100 ms after 1 s; start near the end to keep the wait short.
        arc.setProgress(97);
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // At most 40 rounds of up to 200 ms each, about 8 s of real time, before the assertion
        // fails.
        for (int i = 0; i < 40 && !a.isFinishing(); i++) {
            // poll waits up to 200 ms for a message from the Timer thread, and idle then runs
            // everything that has been queued.
            looper.poll(200);
            looper.idle();
        }
        assertTrue(a.isFinishing());
        assertEquals(100, arc.getProgress());
    }
}
