/*
 * Robolectric tests for backing up and restoring installed apps. install registers a fake package
 * whose source APK is a file of zero bytes of a chosen size, so a backup copy can be checked by
 * length and content. The first test backs up two user apps into the ANDROID_ASSISTANT_BACKUP
 * folder, then uses the restore page to open, share and delete one backup, checking the intents
 * and the page flipper on the way. The second test checks that a system app is not listed and that
 * a backup with nothing checked writes nothing.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.ixvilin.cleanmobile.virusscan.booster.activity.BackupRestoreActivity;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.RestoreApp;
import com.ixvilin.cleanmobile.virusscan.booster.model.BackupApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder under the external storage root that the backups are expected to land in.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "ANDROID_ASSISTANT_BACKUP");

    private void install(String pkg, int size, int flags) throws Exception {
        // Source files go in the app's files directory, and the -src suffix keeps them apart from
        // the backup copies named after the package.
        File apk = new File(app.getFilesDir(), pkg + "-src.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "1.0";
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // Both source paths point at the same file, so the copy works whichever path the activity
        // reads.
        p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk.getPath();
        p.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    private BackupRestoreActivity start() throws Exception {
        install("com.t.alpha", 300, 0);
        install("com.t.beta", 500, 0);
        // FLAG_SYSTEM marks com.t.sys as a system app, which the backup list must leave out.
        install("com.t.sys", 10, android.content.pm.ApplicationInfo.FLAG_SYSTEM);
        BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        // Idling the main looper lets posted list loading finish before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private List<View> rows(BackupRestoreActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.lvBackupList);
        List<View> rows = new ArrayList<>();
        // getChildAt only covers rows that have been laid out, which is enough for this short
        // list.
        for (int i = 0; i < lv.getChildCount(); i++) {
            String t = ((TextView) lv.getChildAt(i).findViewById(R.id.txtAppTitle)).getText().toString();
            // Only test packages are kept, because the list may also hold other installed apps.
            if (t.startsWith("com.t.")) {
                rows.add(lv.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void backupThenRestoreDeleteShareBack() throws Exception {
        BackupRestoreActivity a = start();
        List<View> rows = rows(a);
        assertEquals(2, rows.size());
        for (View row : rows) {
            // Clicking each row's checkbox selects both test apps.
            row.findViewById(R.id.chkAppChecked).performClick();
        }
        a.findViewById(R.id.btnBackup).performClick();
        File alpha = new File(dir, "com.t.alpha.apk");
        File beta = new File(dir, "com.t.beta.apk");
        // 300 is the size given to install, so the whole file was copied.
        assertEquals(300, alpha.length());
        // beta is compared byte for byte against its source file.
        assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "com.t.beta-src.apk").toPath()),
                Files.readAllBytes(beta.toPath()));
        // Exactly two files exist, so the system app was not backed up.
        assertEquals(2, dir.list().length);
        assertEquals("2 app(s) saved to ANDROID_ASSISTANT_BACKUP", ShadowToast.getTextOfLatestToast());

        // The fake APKs hold only zero bytes, so archive info is registered for each backup path
        // to let the restore list read them.
        for (File f : new File[] {alpha, beta}) {
            PackageInfo p = new PackageInfo();
            p.packageName = f.getName();
            p.applicationInfo = new android.content.pm.ApplicationInfo();
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(f.getPath(), p);
        }
        ((ViewPager) a.findViewById(R.id.backupRestorePager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rl = (ListView) a.findViewById(R.id.lvrestorelist);
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.pageFlipper);
        assertEquals(2, rl.getCount());
        // The list order is not fixed, so alpha's position is found first.
        int ia = ((RestoreApp) rl.getItemAtPosition(0)).getFile().equals(alpha) ? 0 : 1;

        // Clicking an item flips to the detail child at index 1.
        rl.performItemClick(null, ia, ia);
        assertEquals(1, flipper.getDisplayedChild());
        a.findViewById(R.id.btnRestore).performClick();
        // Restore asks the system to install the APK by viewing its file URI with the
        // package-archive MIME type.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(alpha), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // Share sends the same file URI as a stream extra.
        a.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(alpha), send.getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        // Selecting alpha again and deleting it removes the file, leaves only beta listed and
        // flips back to the list.
        rl.performItemClick(null, ia, ia);
        a.findViewById(R.id.btnDelete).performClick();
        assertFalse(alpha.exists());
        assertEquals(1, rl.getCount());
        assertEquals(beta, ((RestoreApp) rl.getItemAtPosition(0)).getFile());
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void backupWithNothingCheckedWritesNoFile() throws Exception {
        BackupRestoreActivity a = start();
        ListView lv = (ListView) a.findViewById(R.id.lvBackupList);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            listed.add(((BackupApp) lv.getItemAtPosition(i)).getPackageName());
        }
        assertTrue(listed.contains("com.t.alpha") && listed.contains("com.t.beta"));
        assertFalse(listed.contains("com.t.sys"));
        a.findViewById(R.id.btnBackup).performClick();
        // Passes when the folder was never created or exists but is empty.
        assertFalse(dir.exists() && dir.list().length > 0);
        assertEquals(app.getString(R.string.backup_none_checked), ShadowToast.getTextOfLatestToast());
    }
}
