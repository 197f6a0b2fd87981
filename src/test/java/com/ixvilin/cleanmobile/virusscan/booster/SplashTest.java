/*
 * Follows the app's start. Splash requests runtime permissions, waits about five seconds, then
 * starts MainActivity and finishes. MainActivity shows battery data from the sticky
 * ACTION_BATTERY_CHANGED broadcast, which is sent before either activity exists.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashAsksPermissionsThenHandsOverToMainActivityShowingTheBattery() {
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so a receiver registered later still receives this intent at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 64).putExtra("scale", 100).putExtra("temperature", 287).putExtra("voltage", 3950));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Discards anything started during setup, so the null check below concerns only the
        // delayed handover.
        shadowOf(app).getNextStartedActivity();

        // Nothing has started after 4 s; one more second, 5 s in all, brings the launch of
        // MainActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The expected texts fix the conversions: temperature 287 shows as 28° C, voltage 3950 as
        // 3.95 V and level 64 as 64.
        assertEquals("28\u00b0 C", ((TextView) main.findViewById(R.id.TxtTemperature)).getText().toString());
        assertEquals("3.95 V", ((TextView) main.findViewById(R.id.TxtVoltage)).getText().toString());
        assertEquals("64", ((TextView) main.findViewById(R.id.TxtLevel)).getText().toString());
    }
}
