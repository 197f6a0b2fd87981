/*
 * Shows MonitorFragment as the whole content of the activity and asks for confirmation before
 * leaving. Back presses open a dialog whose Yes button finishes the activity and whose No button
 * replaces the content with a new MonitorFragment.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvilin.cleanmobile.virusscan.booster.MonitorFragment;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.google.android.gms.ads.InterstitialAd;

public class FirstActivity extends FragmentActivity {
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		MonitorFragment monitorFragment = new MonitorFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();	
		// The tag is the text "null", not a null tag, so the fragment can be found by that string.
		fragmentTransaction.replace(android.R.id.content, monitorFragment, "null");
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling, so back alone never closes the activity; only the
		// dialog's Yes does.
		exitByBackKey();
	}

	protected void exitByBackKey() {

		AlertDialog alertbox = new AlertDialog.Builder(this)
				.setMessage("Are You Sure To Exit Application ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No builds a new fragment instead of just closing the dialog, so the
						// monitor screen restarts from scratch.
						MonitorFragment monitorFragment = new MonitorFragment();
						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();	
						fragmentTransaction.replace(android.R.id.content, monitorFragment, "null");
						fragmentTransaction.commit();
					}
				}).show();
	}

}
