/*
 * Walks the app screen by screen under Robolectric. It first posts a sticky battery broadcast so
 * that screens reading the battery find a charging device. Starting from the activity named by the
 * "screen" system property, each screen is built, given six seconds of main-looper time, drawn to
 * a fixed-size bitmap and has its visible texts printed. The next screen is the next in-app
 * activity the previous one started, so the walk follows the app's own navigation. The walk stops
 * when no such intent is left or after five screens.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here:
 * mvn -B -q test -Dtest=Launch -Dscreen=.Splash
 * Writes target/screens/&lt;Activity&gt;.png for the named screen and each screen it opens, and prints their texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Device stand-in: the sticky battery broadcast a phone on its charger keeps.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        String screen = System.getProperty("screen", ".Splash");
        // A leading dot means a class in the app's package, as in manifest names: ".Splash"
        // becomes the package name followed by ".Splash". Any other value is used as a full class
        // name.
        Intent intent = new Intent().setClassName(app, screen.startsWith(".") ? app.getPackageName() + screen : screen);
        // The cap of five ends the walk even when screens keep starting one another in a cycle.
        for (int shown = 0; intent != null && shown < 5; shown++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Six seconds of fake time lets delayed posts run, so anything a screen starts after a
            // delay is already in the started-activity queue.
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            shoot(activity);
            intent = shadowOf(app).getNextStartedActivity();
            // Intents with no component, or aimed at another package, cannot be built here, so
            // they are dropped. If none remain, intent is null and the outer loop ends.
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs and laying out at the origin gives the decor view a fixed
        // 720×1280 size without a real window. NATIVE graphics mode is what makes draw() put real
        // pixels into the bitmap.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the simple class name, so a screen reached twice overwrites its
        // earlier picture.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped. Empty texts are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
