/*
 * Supplies the two pages of a backup and restore pager: a BackupFragment at index 0 and a
 * RestoreFragment at index 1.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvilin.cleanmobile.virusscan.booster.BackupFragment;
import com.ixvilin.cleanmobile.virusscan.booster.RestoreFragment;

public class BackupRestoreTabAdapter extends FragmentStatePagerAdapter {

    public BackupRestoreTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than 0 or 1 yields null; getCount keeps the pager to those two.
        Fragment fragment = null;

        if (i == 0) {
            fragment = new BackupFragment();
        }

        if (i == 1) {
            fragment = new RestoreFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
