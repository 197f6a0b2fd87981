/*
 * Builds a checkable list of the installed user apps and, when the backup button is pressed,
 * copies the package file of each checked app into ANDROID_ASSISTANT_BACKUP on the primary
 * external storage. onCreateView fills appList once and gives the same BackupApp objects to
 * BackupListAdapter, and onClick later reads isChecked from those objects. onClick counts checked
 * and saved apps separately, then reports either that nothing was checked or how many copies
 * succeeded.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.adapter.BackupListAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.AppInfo;
import com.ixvilin.cleanmobile.virusscan.booster.model.BackupApp;
import com.ixvilin.cleanmobile.virusscan.booster.model.PInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the installed user apps and copies the package files of the checked ones into the folder
 * RestoreFragment reads, as <package name>.apk.
 */
public class BackupFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreateView and read by onClick, so a click can only be handled after the view
     * has been built.
     */
    private ArrayList<BackupApp> appList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.backup_fragment, container, false);

        // The installed user apps, as UninstallActivity lists them.
        appList = new ArrayList<BackupApp>();
        // Each PInfo becomes a BackupApp carrying its icon, label, mem value, version name and
        // package name.
        for (PInfo p : new AppInfo(getActivity()).getInstalledApps(false)) {
            appList.add(new BackupApp(p.getIcon(), p.getAppName(), p.mem, p.getVersionName(), p.getpName()));
        }

        ListView lvBackupList = (ListView) v.findViewById(R.id.lvBackupList);
        lvBackupList.setAdapter(new BackupListAdapter(getActivity(), appList));
        v.findViewById(R.id.btnBackup).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The folder is created only once at least one app is checked, and mkdirs on an existing
        // folder does nothing, so repeating it for each app is harmless.
        File dir = new File(Environment.getExternalStorageDirectory(), "ANDROID_ASSISTANT_BACKUP");
        // checked counts every ticked app, while saved counts only the copies that finished
        // without an exception, so saved never exceeds checked; for example, 3 checked apps with
        // one uninstalled in the meantime give saved 2.
        int checked = 0;
        int saved = 0;
        PackageManager pm = getActivity().getPackageManager();
        for (BackupApp app : appList) {
            if (app.isChecked()) {
                checked++;
                dir.mkdirs();
                try {
                    // sourceDir is the installed package file, and an existing backup with the
                    // same name is overwritten. NameNotFoundException covers an app removed since
                    // the list was built, and any failure is logged and skipped so the remaining
                    // apps are still copied.
                    copy(new File(pm.getApplicationInfo(app.getPackageName(), 0).sourceDir),
                            new File(dir, app.getPackageName() + ".apk"));
                    saved++;
                } catch (IOException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Zero checked apps show the none-checked message instead of a count. If apps were checked
        // but every copy failed, the saved message shows 0.
        if (checked == 0) {
            Toast.makeText(getActivity(), R.string.backup_none_checked, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.backup_saved, saved), Toast.LENGTH_SHORT).show();
        }
    }

    private void copy(File from, File to) throws IOException {
        // try-with-resources closes both streams even when a read or write throws. The file is
        // copied in 8 KB chunks until read stops returning a positive count, which happens at end
        // of file.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
