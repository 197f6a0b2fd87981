/*
 * Robolectric test for SystemInfoActivity's list of title and value rows. Before the activity is
 * built it fixes the device features, adds one sensor and registers file-system stats for the data
 * directory. It then maps every row's title to its value and compares each value with what the
 * setup or the host implies. Titles are matched by their exact text, including the spelling
 * "Resulation", so changing a title string breaks the look-up.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ListView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static com.ixvilin.cleanmobile.virusscan.booster.activity.CleanerActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

    /**
     * The qualifiers fix the screen: 360dp by 640dp at xhdpi's 2x density is 720x1280 pixels, the
     * expected resolution row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsDeviceValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Telephony with GSM on is expected to read GSM under Networks; WiFi on and Bluetooth off
        // map to Supported and Not Supported.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        // Only a gravity sensor is added, so the pressure row must report Not Supported.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // Registers 1000 total blocks, 10 free and 10 available, for the data directory; ROM is
        // expected to be the total blocks times the shadow's block size.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);

        SystemInfoActivity activity = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lvSysInfolist);
        // Rows are keyed by title, so if two rows shared a title only the last value would be
        // checked.
        Map<String, String> rows = new HashMap<String, String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.put(text(lv, i, R.id.txtSysTitle), text(lv, i, R.id.txtSysFeature));
        }
        // RAM is compared with the host's real MemTotal, converted from kB to bytes and formatted
        // the same way.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        assertEquals(Build.MODEL, rows.get("Model"));
        assertEquals(Build.VERSION.RELEASE, rows.get("Version"));
        assertEquals("720x1280", rows.get("Resulation"));
        assertEquals("GSM", rows.get("Networks"));
        assertEquals(Runtime.getRuntime().availableProcessors() + " Core", rows.get("CPU Info"));
        assertEquals(Formatter.formatFileSize(app, Long.parseLong(memTotal) * 1024), rows.get("RAM"));
        assertEquals(Formatter.formatFileSize(app, 1000L * ShadowStatFs.BLOCK_SIZE), rows.get("ROM"));
        assertEquals("Supported", rows.get("WiFi"));
        assertEquals("Not Supported", rows.get("Bluetooth"));
        assertEquals("Supported", rows.get("Gravity Sensor"));
        assertEquals("Not Supported", rows.get("Pressure Sensor"));
    }
}
