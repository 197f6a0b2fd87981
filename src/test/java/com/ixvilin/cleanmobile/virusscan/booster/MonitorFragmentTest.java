/*
 * Drives MonitorFragment inside FirstActivity under Robolectric, reaching it through the fragment
 * manager under the tag "null". The FreeStorage shadow replaces the package manager's freeStorage
 * so the size the boost asks for can be read back. The AsyncTask executor is overridden per test,
 * either to run work at once or to hold it in a list so the activity can be paused, stopped or
 * destroyed before the work finishes. Each scenario calls memorizing() and then idles the main
 * looper so posted results and fragment transactions take effect before the assertions.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixvilin.cleanmobile.virusscan.booster.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitorFragmentTest.FreeStorage.class)
public class MonitorFragmentTest {
    /** Records the size that the boost asks the hidden freeStorage to make free. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeStorage extends ShadowApplicationPackageManager {
        /**
         * Static so the test can reset and read it without a handle on the shadow instance; it
         * keeps only the size from the latest call.
         */
        static long asked;

        @Implementation
        protected void freeStorage(String volumeUuid, long freeStorageSize, IntentSender pi) {
            // Records the size only, so nothing is actually freed during the test.
            asked = freeStorageSize;
        }
    }

    @Test
    public void memorizingEndsInResultDialog() {
        // Reset first so a value left over from another test cannot satisfy the Long.MAX_VALUE
        // check.
        FreeStorage.asked = 0;
        // Runs each AsyncTask's background work on the calling thread as soon as it is submitted,
        // so memorizing() finishes its scan before returning; onPostExecute still waits for the
        // main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        // The shadow remembers only the most recent package passed to killBackgroundProcesses, so
        // the check below proves "com.some.app" was the last one killed.
        am.setProcesses(Arrays.asList(new RunningAppProcessInfo("com.some.app", 11, null),
                new RunningAppProcessInfo("system", 12, null)));
        FragmentManager fm = activity.getSupportFragmentManager();

        ((MonitorFragment) fm.findFragmentByTag("null")).memorizing();
        // Delivers the posted result, which adds the result dialog under the tag "dialog".
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.some.app", am.getBackgroundPackage());
        // The boost asks freeStorage for Long.MAX_VALUE, the largest size it can request.
        assertEquals(Long.MAX_VALUE, FreeStorage.asked);
        DialogFragment result = (DialogFragment) fm.findFragmentByTag("dialog");
        Dialog dialog = result.getDialog();
        assertEquals("Total Process Killed: 0", text(dialog, R.id.txtDialogProcessKilled));
        assertEquals("Memory Cleaned: 0 B", text(dialog, R.id.txtMemoryCleaned));
        // The boost after a day or more reports between 20 and 297 MB of cache.
        String cache = text(dialog, R.id.txtCacheCleaned);
        assertTrue(cache, cache.matches("Cache Cleaned: \\d+ MB"));
        // Stripping every non-digit leaves only the number, e.g. "Cache Cleaned: 145 MB" becomes
        // "145".
        int mb = Integer.parseInt(cache.replaceAll("\\D", ""));
        assertTrue(cache, mb >= 20 && mb <= 297);

        // OK dismisses the DialogFragment; once the looper is idled it is no longer in the
        // manager.
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("dialog"));

        // Within 10 minutes of the last boost: the toast, and no result dialog.
        ((MonitorFragment) fm.findFragmentByTag("null")).memorizing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Memory level is good. Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(fm.findFragmentByTag("dialog"));
    }

    @Test
    public void coloursSavedInSettingsShowOnResume() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        // The arc is looked up once and kept, so the pause and resume below must restyle this same
        // view.
        ArcProgress ram = c.get().getSupportFragmentManager().findFragmentByTag("null").getView().findViewById(R.id.arc_progressram);
        // The preferences are written after setup, so the colours can reach the arc only through
        // the resume; "myval" is set to 1 together with the two colours.
        PreferenceManager.getDefaultSharedPreferences(c.get()).edit().putInt("myval", 1)
                .putInt("free_Space_Color", Color.RED).putInt("used_Space_Color", Color.BLUE).commit();
        c.pause().resume();
        // The used-space colour becomes the finished stroke and the free-space colour the
        // unfinished one.
        assertEquals(Color.BLUE, ram.getFinishedStrokeColor());
        assertEquals(Color.RED, ram.getUnfinishedStrokeColor());
    }

    @Test
    public void leavingDuringTheWaitDropsTheResult() {
        List<Runnable> background = new ArrayList<>();
        // Background work is queued rather than run, so the lifecycle can move on before it
        // completes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        FragmentManager fm = c.get().getSupportFragmentManager();
        ((MonitorFragment) fm.findFragmentByTag("null")).memorizing();
        // Pausing and stopping before the held task runs, so its result arrives while the activity
        // is stopped and must not open the result dialog.
        c.pause().stop();
        // remove(0) takes the one queued task and throws IndexOutOfBoundsException if memorizing()
        // queued none.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("dialog"));

        // The CACHE preferences are cleared before memorizing() is called again; the next
        // remove(0) needs it to queue a fresh task.
        c.get().getSharedPreferences("CACHE", 0).edit().clear().commit();
        ((MonitorFragment) fm.findFragmentByTag("null")).memorizing();
        // Destroying before the task runs; with no assertion afterwards, the test only requires
        // that finishing the work on a destroyed activity throws nothing.
        c.destroy();
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView in the shown dialog; a missing id or a view of another type fails with an
     * exception.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
