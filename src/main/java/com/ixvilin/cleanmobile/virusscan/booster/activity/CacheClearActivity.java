/*
 * Shows apps whose cache is larger than 12 * 1024 and lets the user clear all caches.
 * CacheClearTask loads the sizes from SysCachehelpher on a background thread and keeps entries
 * above that limit. It then refills appsList, the same list the adapter shows and onItemClick
 * indexes. The clean-all menu item runs CacheRemovTask, which calls
 * SysCacheCleanHelpher.clearCache and then reloads the list. Tapping a row opens the system app
 * details screen for that package.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.CacheClearAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.CacheApp;
import com.ixvilin.cleanmobile.virusscan.booster.system.SysCacheCleanHelpher;
import com.ixvilin.cleanmobile.virusscan.booster.system.SysCachehelpher;

import java.util.ArrayList;

public class CacheClearActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

	private CacheClearAdapter adapter;
	/**
	 * Built once in onCreate and refilled in place, so positions passed to onItemClick match the
	 * rows shown.
	 */
	private ArrayList<CacheApp> appsList;
	private ListView lvcacheAppsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.cache_clear_layout);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lvcacheAppsInfo = (ListView) findViewById(R.id.lvcacheAppsInfo);
		lvcacheAppsInfo.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvcacheAppsInfo.setOnItemClickListener(this);
		appsList = new ArrayList<CacheApp>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new CacheClearTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cache_clear_menu, menu); return
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.slide_out_right);
			return true;
		} else if (id ==R.id.action_clean_all) {
			// Clearing runs without a progress dialog; the dialog appears only when the reload
			// after it starts.
			new CacheRemovTask().execute();
			return true;
		} else if (id == R.id.action_refresh) {
			// No return here, so the superclass result is returned after the reload starts.
			new CacheClearTask().execute();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes straight from the list view and indexes appsList, which holds the
		// same entries as the adapter.
		CacheApp cacheaccount = appsList.get(position);
		try
		{
			// Builds a URI of the form package:<name>, which the app details screen uses to pick
			// the app.
			Uri packageUri = Uri.parse("package:"	+ cacheaccount.getPackagename());
			Intent appStoreIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appStoreIntent.setData(packageUri);
			appStoreIntent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
			startActivity(appStoreIntent);
		}
		catch (Exception e)
		{
			// A failure to start the screen, such as no activity for the intent, is printed and
			// the tap is ignored.
			e.printStackTrace();
		}
	}

	private class CacheRemovTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// clearCache is given the activity as its context.
			SysCacheCleanHelpher.clearCache(CacheClearActivity.this);
			// Always returns "1", so every clear is followed by a reload.
			return "1";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("1"))
			{
				new CacheClearTask().execute();
			}
		}
	}

	private class CacheClearTask extends AsyncTask<Void, Void, ArrayList<CacheApp>> {
		/**
		 * Each task has its own dialog, unlike the shared one in BatteryUsageActivity.
		 */
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(CacheClearActivity.this, "", "Please wait...");
			pd.setCancelable(false);
		}
		@Override
		protected ArrayList<CacheApp> doInBackground(Void... params) {
			// A local list, separate from the field, so the background thread never touches the
			// list the adapter shows.
			ArrayList<CacheApp> appsList = new ArrayList<CacheApp>();
			ArrayList<CacheApp> cacheappslist = SysCachehelpher.getAppLimitCacheSize(CacheClearActivity.this);
			for (int i = 0; cacheappslist.size() > i; i++)
			{
				CacheApp cacheinfo = cacheappslist.get(i);
				// Keeps sizes strictly above 12 * 1024 = 12288; an entry of exactly 12288 is left
				// out and 12289 is kept.
				if (cacheinfo.getSize() > 12 * 1024)
				{
					appsList.add(cacheinfo);
				}
			}

			// An empty result empties the list shown.
			return appsList;
		}

		@Override
		protected void onPostExecute(ArrayList<CacheApp> result) {

			if (pd != null) {
				pd.dismiss();
			}

			if (result != null) {
				// Clearing and refilling the field keeps it as the one list the adapter and
				// onItemClick share.
				appsList.clear();
				appsList.addAll(result);
				adapter = new CacheClearAdapter(CacheClearActivity.this, appsList);
				lvcacheAppsInfo.setAdapter(adapter);
			}
		}
	}
}
