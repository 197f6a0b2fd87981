/*
 * Lists running app processes for a battery-usage screen. Each onResume and the refresh menu item
 * start a TaskList, which shows a shared progress dialog and collects processes on a background
 * thread. On the main thread it then sorts them with AppShort and puts them in a swipe list.
 * Processes whose name is not on the core list of isImportant come pre-checked. Another menu item
 * opens the system power usage screen when some activity can handle it.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.BatteryUsageAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.process.AppShort;
import com.ixvilin.cleanmobile.virusscan.booster.process.PackagesInfo;
import com.ixvilin.cleanmobile.virusscan.booster.process.TaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatteryUsageActivity extends AppCompatActivity {
	private ListView lvBatteryUsage;
	private BatteryUsageAdapter adapter;
	/**
	 * Shared by all TaskList runs, so a newer run can dismiss the dialog of an older one; null
	 * while no dialog is up.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.battery_usage_layout);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lvBatteryUsage = (ListView) findViewById(R.id.lvBatteryUsage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new TaskList(this).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.battery_usage_menu, menu); return
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			// Uses the same slide-out animation as the back key in onKeyDown.
			this.overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.slide_out_right);
			return true;
		} else if (id == R.id.action_refresh) {
			// No return here, so the result of the superclass handler is returned after the reload
			// starts.
			new TaskList(this).execute();
		} else if (id == R.id.action_Other) {
			Intent power = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			// Starts the screen only if an activity resolves, otherwise the tap does nothing.
			if (getPackageManager().resolveActivity(power, 0) != null) {
				startActivity(power);
			}
			return true;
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

	/**
	 * Exact, case-sensitive match against six core system process names; for example
	 * "com.android.phone" is important, "com.android.phone:x" is not. A null name throws
	 * NullPointerException.
	 */
	public static boolean isImportant(String packageName) {
		return packageName.equals("android")
				|| packageName.equals("android.process.acore")
				|| packageName.equals("system")
				|| packageName.equals("com.android.phone")
				|| packageName.equals("com.android.systemui")
				|| packageName.equals("com.android.launcher");
	}

	public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {
		private Activity context;

		public TaskList(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// A task still running from an earlier resume gives up its dialog here, so no dialog
			// is left blocking the screen.
			if (pd != null) {
				pd.dismiss();
			}
			pd = new ProgressDialog(context);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected ArrayList<TaskInfo> doInBackground(Void... params) {
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			ArrayList<TaskInfo> taskList = new ArrayList();
			PackagesInfo packageInfo = new PackagesInfo(context);

			for (RunningAppProcessInfo inf : procList)
			{
				String appName = inf.processName;

				// Keeps only these four importance levels; processes at any other level are
				// skipped without being looked up.
				if (inf.importance == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 || inf.importance == RunningAppProcessInfo.IMPORTANCE_SERVICE || inf.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||  inf.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND ) {
					TaskInfo taskInfo = new TaskInfo(context, inf);
					// Fills in app details from the one PackagesInfo created for this run, before
					// the process is judged.
					taskInfo.getAppInfo(packageInfo);

					// The process name is passed as the package name here; every non-core process
					// starts checked.
					if (!isImportant(appName))
						taskInfo.setChceked(true);

					// Processes that TaskInfo reports as not good are dropped after they have been
					// loaded and checked.
					if (!taskInfo.isGoodProcess()) {
						continue;
					}

					taskList.add(taskInfo);
				}
			}
			return taskList;
		}

		@Override
		protected void onPostExecute(ArrayList<TaskInfo> result) {

			// Sorting runs on the main thread before the adapter sees the list.
			Collections.sort(result, new AppShort());
			adapter = new BatteryUsageAdapter(context, result);
			lvBatteryUsage.setAdapter(adapter);
			// Single mode lets only one row be swiped open at a time.
			adapter.setMode(SwipeItemMangerImpl.Mode.Single);

			if (pd != null) {
				pd.dismiss();
				// Clearing the field stops the next onPreExecute from dismissing a dialog that is
				// already gone.
				pd = null;
			}
		}
	}
}
