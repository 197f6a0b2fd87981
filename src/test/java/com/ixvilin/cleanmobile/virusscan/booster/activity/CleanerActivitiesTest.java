/*
 * Tests the system-clean and cache-clear screens against real files under Robolectric's external
 * storage directory, which setUp marks as mounted. Each test writes files of known size, builds
 * the activity and idles the looper so the synchronous scan posts its results. It then reads row
 * texts through fresh adapter views, runs a menu action and checks which files remain. write() and
 * text() are also used by AppsActivitiesTest.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.ixvilin.cleanmobile.virusscan.booster.activity.AppsActivitiesTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanerActivitiesTest {

    private Application app;
    private File ext;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void systemCleanCountsItemsAndCleansCheckedOnes() throws Exception {
        File cache = write(new File(app.getExternalCacheDir(), "c.tmp"), 2000);
        File thumbs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
        for (int i = 0; i < 3; i++) {
            write(new File(thumbs, i + ".jpg"), 10);
        }
        // The path comes from the LOGCAT_BUFFER environment variable; new File(null) throws
        // NullPointerException when it is unset.
        File log = logBuffer();
        String text = "I/test: one\nI/test: two\n";
        Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Nested empty folders count one each; a folder holding a file does not.
        assertTrue(new File(ext, "a/b/c").mkdirs());
        File kept = write(new File(ext, "d/keep.txt"), 5);

        SystemCleanActivity activity = Robolectric.buildActivity(SystemCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = activity.findViewById(R.id.lvSystemCleanList);
        // Row 0 is the app's external cache, which holds one 2000-byte file.
        assertEquals("Size: " + Formatter.formatFileSize(app, 2000), text(lv, 0, R.id.txtSysCount));
        assertEquals("Total File: 3", text(lv, 1, R.id.txtSysCount));
        // The text is ASCII, so its character count equals its size in bytes.
        assertEquals("Size: " + Formatter.formatFileSize(app, text.length()), text(lv, 2, R.id.txtSysCount));
        // a, a/b and a/b/c hold no files, which gives 3; d holds keep.txt and is not counted.
        assertEquals("Total Folder: 3", text(lv, 3, R.id.txtSysCount));

        // Check the thumbnails, uncheck the log, then clean.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.chkSysClean).performClick();
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.chkSysClean).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_clean_selected);
        shadowOf(Looper.getMainLooper()).idle();

        // The cache file goes although its row was never clicked, so row 0 starts checked.
        assertFalse(cache.exists());
        assertFalse(new File(thumbs, "0.jpg").exists());
        // The unchecked log keeps its exact contents.
        assertEquals(text, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(ext, "a").exists());
        assertTrue(kept.exists());
        // Removes the log written through LOGCAT_BUFFER so it does not outlive the test.
        Files.delete(log.toPath());
    }

    @Test
    public void cacheClearListsAppsAbove12KbAndCleansAll() throws Exception {
        install("com.big", "Big", 0, null);
        install("com.limit", "Limit", 0, null);
        File big = write(new File(ext, "Android/data/com.big/cache/img/a.bin"), 13000);
        // 12 * 1024 = 12288 bytes, exactly at the limit, while 13000 is above it.
        File limit = write(new File(ext, "Android/data/com.limit/cache/b.bin"), 12 * 1024);

        CacheClearActivity activity = Robolectric.buildActivity(CacheClearActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = activity.findViewById(R.id.lvcacheAppsInfo);
        // Only com.big is listed, so an app needs more than 12288 bytes of cache to appear.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Big", text(lv, 0, R.id.txtCacheTitle));
        assertEquals("Size: " + Formatter.formatFileSize(app, 13000), text(lv, 0, R.id.txtCacheSize));

        shadowOf(activity).clickMenuItem(R.id.action_clean_all);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(big.exists());
        // Clean-all also removes com.limit's cache, which was never listed.
        assertFalse(limit.exists());
        // The cache folder itself remains, emptied, and its img subfolder is gone.
        assertEquals(0, new File(ext, "Android/data/com.big/cache").list().length);
        assertEquals(0, lv.getAdapter().getCount());
    }

    /**
     * Creates any missing parent folders and fills the file with the given number of zero bytes,
     * overwriting an existing file.
     */
    static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    static File logBuffer() {
        return new File(System.getenv("LOGCAT_BUFFER"));
    }

    /**
     * Builds a fresh row with a null convertView, so the text comes from the adapter's data rather
     * than from a recycled view.
     */
    static String text(ListView lv, int position, int id) {
        ListAdapter adapter = lv.getAdapter();
        View row = adapter.getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
