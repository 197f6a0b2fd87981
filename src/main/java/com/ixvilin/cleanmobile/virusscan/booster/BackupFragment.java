package com.ixvilin.cleanmobile.virusscan.booster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.ixvilin.cleanmobile.virusscan.booster.model.BackupApp;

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

    private ArrayList<BackupApp> appList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.backup_fragment, container, false);

        PackageManager pm = getActivity().getPackageManager();
        appList = new ArrayList<BackupApp>();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = p.applicationInfo;
            // System apps are left out.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appList.add(new BackupApp(ai.loadIcon(pm), ai.loadLabel(pm).toString(),
                        new File(ai.sourceDir).length(), p.versionName, p.packageName, ai.sourceDir));
            }
        }

        ListView lvBackupList = (ListView) v.findViewById(R.id.lvBackupList);
        lvBackupList.setAdapter(new BackupListAdapter(getActivity(), appList));
        v.findViewById(R.id.btnBackup).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ANDROID_ASSISTANT_BACKUP");
        int checked = 0;
        int saved = 0;
        for (BackupApp app : appList) {
            if (app.isChecked()) {
                checked++;
                dir.mkdirs();
                try {
                    copy(new File(app.getSourceDir()), new File(dir, app.getPackageName() + ".apk"));
                    saved++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (checked == 0) {
            Toast.makeText(getActivity(), R.string.backup_none_checked, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.backup_saved, saved), Toast.LENGTH_SHORT).show();
        }
    }

    private void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
