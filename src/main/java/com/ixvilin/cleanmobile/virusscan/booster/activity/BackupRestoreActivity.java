/*
 * Sets up the backup and restore screen by inflating its layout and giving its ViewPager a
 * BackupRestoreTabAdapter, which supplies the pages.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.BackupRestoreTabAdapter;

/**
 * Two swipeable pages: backup (0) and restore (1). RestoreFragment reloads its list itself when
 * the pager makes it the visible page.
 */
public class BackupRestoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_restore_activity);

        ViewPager pager = (ViewPager) findViewById(R.id.backupRestorePager);
        // The adapter receives this activity's support fragment manager, so the page fragments
        // belong to this activity and are restored with it.
        pager.setAdapter(new BackupRestoreTabAdapter(getSupportFragmentManager()));
    }
}
