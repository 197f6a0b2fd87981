/*
 * Shows a grid of eight drawable tiles and routes each tap, by its position, to a fragment laid
 * over the whole screen, another activity, or the market app. prepareList builds the tile list
 * that the adapter reads, so the tile order must match the case numbers in the click switch. One
 * interstitial ad is created and loaded in onCreate and reloaded after each close. Some taps show
 * it, but only if a load has already finished.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvilin.cleanmobile.virusscan.booster.MonitorFragment;
import com.ixvilin.cleanmobile.virusscan.booster.ProcessFragment;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.ToolsFragment;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.GridviewAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class GridViewActivity extends FragmentActivity {

	private GridviewAdapter mAdapter;
	private GridView gridView;
	/**
	 * Created in InterstitialAdmob during onCreate, before the click listener exists, so every tap
	 * handler finds it non-null.
	 */
	private InterstitialAd mInterstitialAd;

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static final String ARG_ITEM_ID = "product_list";

	private ArrayList<Integer> listFlag;
	int back_count = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.grid_main);
		
		// Runs first so the ad object exists before any tap. prepareList must precede the adapter,
		// which is built from listFlag.
		InterstitialAdmob();
        prepareList();
		mAdapter = new GridviewAdapter(GridViewActivity.this, listFlag);
 
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(mAdapter);
 
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					final View view, final int position, long id) {

				// The position is the tile's index in listFlag. For example, tapping the third
				// tile gives position 2, which opens ProcessFragment.
				switch (position) {
				
				case 0:		// Utilities
					ToolsFragment toolsFr = new ToolsFragment();
					FragmentManager fmgr = getSupportFragmentManager();
					FragmentTransaction tr = fmgr.beginTransaction();
					// Replacing android.R.id.content covers the activity's whole layout. The back
					// stack entry lets a back press pop the fragment and return to the grid. The
					// tag is the literal text "null".
					tr.replace(android.R.id.content, toolsFr, "null");
					tr.addToBackStack(null);
					tr.commit();
					// If no ad has finished loading, the fragment still opens without an ad, and
					// nothing here retries the load.
					if (mInterstitialAd.isLoaded()) {
					      mInterstitialAd.show();
					    }
					break;
					
				case 1:		// Monitor
						MonitorFragment monitorFr = new MonitorFragment();
						FragmentManager fmgrM = getSupportFragmentManager();
						FragmentTransaction trM = fmgrM.beginTransaction();
						trM.replace(android.R.id.content, monitorFr, "null");
						trM.addToBackStack(null);
						trM.commit();
					break;
					
				case 2:		// Processes
						ProcessFragment taskmanFragment = new ProcessFragment();
						FragmentManager fmgrD = getSupportFragmentManager();
						FragmentTransaction trD = fmgrD.beginTransaction();
						trD.replace(android.R.id.content, taskmanFragment,
								"null");
						trD.addToBackStack(null);
						trD.commit();
					break;
					
				case 3:		// Backup&Manager
						Intent backupRestore = new Intent(GridViewActivity.this,	BackupRestoreActivity.class);
				    	 
						startActivity(backupRestore);
						if (mInterstitialAd.isLoaded()) {
						      mInterstitialAd.show();
						    }
					break;
					
				case 4:		// System_Clean
						Intent sysClean = new Intent(GridViewActivity.this, SystemCleanActivity.class);
				    	 
						startActivity(sysClean);
						if (mInterstitialAd.isLoaded()) {
						      mInterstitialAd.show();
						    }
					break;
				
				case 5:		// Battery Usage
						Intent batteryUsage = new Intent(GridViewActivity.this, BatteryUsageActivity.class);
				    	 
						startActivity(batteryUsage);
					break;
					
				case 6:		//System Info
						Intent sysInfo = new Intent(GridViewActivity.this,	SystemInfoActivity.class);
				    	 
						startActivity(sysInfo);
					
					break;
				case 7:		// More apps in the market
				
						// When no installed app handles the market: scheme, startActivity throws,
						// and the catch turns that into a short toast instead of a crash.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:\"\"Example+Publisher")));
					    } catch (ActivityNotFoundException e) {
					    	Toast.makeText(GridViewActivity.this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
					    }
					
					break;				
				// The grid has eight tiles, so only positions 0 to 7 reach a case. Anything else
				// does nothing.
				default:
					break;
				}
			}
		});
		
    }
	
	@Override
	protected void onResume() {
	
		super.onResume();
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	
	
	public void prepareList() {
		
		// Each call rebuilds the list from scratch. The index order here (0 utilities through 7
		// more apps) sets which action each tile triggers.
		listFlag = new ArrayList<Integer>();
		listFlag.add(R.drawable.utili_selector);
		listFlag.add(R.drawable.monitor_selector);
		listFlag.add(R.drawable.processes_selector);
		listFlag.add(R.drawable.backup_selector);
		listFlag.add(R.drawable.clear_selector);
		listFlag.add(R.drawable.battery_selector);
		listFlag.add(R.drawable.sysin_selector);
		listFlag.add(R.drawable.more_selector);
	
		
	}
	
	
	public void InterstitialAdmob() {
		
		// Create the interstitial.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(Utils.interStitial);
	   
	    // Create ad listener.
	    mInterstitialAd.setAdListener(new AdListener() {
	      // Reloads as soon as an ad is dismissed, so a later tap can find a loaded ad again.
	      @Override
	      public void onAdClosed() {
	        // Load the next interstitial once this one is dismissed.
	        requestNewInterstitial();
	      }
	    });
	    // Starts the first load. isLoaded stays false until it completes, so early taps show no
	    // ad.
	    requestNewInterstitial();
	}
	
	
	protected void requestNewInterstitial() {
	    // Builds a request with default settings and no extra targeting.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    mInterstitialAd.loadAd(adRequest);
	  }
	
	
}
