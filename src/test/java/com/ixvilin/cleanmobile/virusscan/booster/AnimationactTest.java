/*
 * Robolectric tests for the Animationact boost screen. The setup routes AsyncTask work into a list
 * instead of running it, fakes 100 MB of free memory and a process list that mixes app and system
 * names, and then starts the activity. The first test runs the queued task by hand after raising
 * free memory to 150 MB, checks the result dialog, and then checks that an immediate second boost
 * only shows a toast. The second test checks that back and home are refused while busy and allowed
 * after three seconds.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationactTest {
    private final ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    private final List<Runnable> background = new ArrayList<>();
    private Animationact boost;

    private void availableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf(am).setMemoryInfo(info);
    }

    @Before
    public void start() {
        // Tasks are held instead of run, so each test decides when the boost's background work
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // 100L << 20 is 100 MB in bytes, 100 times 1,048,576.
        availableMemory(100L << 20);
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        // Two app packages and three system names, so the kill logic has both kinds to tell apart.
        for (String name : new String[]{"com.game", "com.chat", "android", "system", "com.android.systemui"}) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        shadowOf(am).setProcesses(list);
        boost = Robolectric.buildActivity(Animationact.class).setup().get();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void boostKillsAllButProtectedProcessesAndReportsInItsDialog() {
        // The last background package recorded is com.chat, the last app name in the list, so none
        // of the system names were killed after it.
        assertEquals("com.chat", shadowOf(am).getBackgroundPackage());
        // Raising free memory before the task runs is what yields the cleaned figure: 150 MB minus
        // 100 MB gives the 50 MB asserted below.
        availableMemory(150L << 20);
        background.get(0).run();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Total Process Killed: 0", text(dialog, R.id.txtDialogProcessKilled));
        assertEquals("Memory Cleaned: 50 MB", text(dialog, R.id.txtMemoryCleaned));
        // The cache figure depends on the test file system, so only its format is checked.
        assertTrue(text(dialog, R.id.txtCacheCleaned).matches("Cache Cleaned: \\d+ MB"));

        // A second boost within 10 minutes only says to try later.
        Robolectric.buildActivity(Animationact.class).setup();
        assertEquals("Memory level is good. Please try again later", ShadowToast.getTextOfLatestToast());
        // The list still holds one task, so the second activity queued no new boost.
        assertEquals(1, background.size());
    }

    @Test
    public void backWhileBusyOnlySaysProcessIsRunning() {
        boost.onBackPressed();
        shadowOf(boost).clickMenuItem(android.R.id.home);
        // Back and home each showed the toast once.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Process is Running", ShadowToast.getTextOfLatestToast());
        assertFalse(boost.isFinishing());
        // Advancing the clock by three seconds ends the busy period, after which back finishes the
        // activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
    }
}
