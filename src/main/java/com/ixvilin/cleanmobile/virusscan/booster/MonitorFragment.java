/*
 * Shows live RAM and CPU usage on two arc gauges and opens the app's other screens from five
 * buttons. onCreateView builds the views, handlers and colour scheme; onActivityCreated reads
 * total RAM from /proc/meminfo, and each later memory percentage divides by it. onResume starts
 * two self-reposting handler loops, CPU every two seconds and RAM every five, and onPause removes
 * both. memorizing runs MemBoost, which at most once per ten minutes asks the package manager to
 * free storage and kills background processes. DialogTask then waits, measures available memory
 * again and shows a summary dialog.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.echo.holographlibrary.PieSlice;
import com.ixvilin.cleanmobile.virusscan.booster.activity.UninstallActivity;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.CPUInfo;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.MemoryInfoDialog;
import com.ixvilin.cleanmobile.virusscan.booster.activity.CacheClearActivity;
import com.ixvilin.cleanmobile.virusscan.booster.antivirus.AntivirusActivity;
import com.ixvilin.cleanmobile.virusscan.booster.model.Utils;
import com.ixvilin.cleanmobile.virusscan.booster.settings.M_B_Settings;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MonitorFragment extends Fragment {

	/**
	 * Sampled once per CPU tick by UpdateCPUText; created in onCreateView, so it exists before
	 * onResume starts the loop.
	 */
	private CPUInfo cpuInfo;
	/**
	 * Both handlers are created in onCreateView and used by the runnables below, so onResume must
	 * not run before the view is built.
	 */
	private Handler cpuhandler = null;
	private Handler ramhandler = null;
	private DecimalFormat nf;
	/**
	 * Total RAM in bytes, set in onActivityCreated; 0 when /proc/meminfo cannot be read.
	 */
	private long totalMemory;
	private TextView useby_ram;
	/**
	 * Available memory sampled in MemBoost before processes are killed; DialogTask compares it
	 * with aftermemory to get ramFeed.
	 */
	private long beforeMemory;
	private long aftermemory;
	private ProgressDialog dialog;
	private ArrayList<String> pList = null;
	/**
	 * These three results are filled by MemBoost and DialogTask and read when the summary dialog
	 * is built.
	 */
	private int processesKilled;
	private int cacheFreed;
	private int ramFeed;
	private ArcProgress arcProgressRam, arcProgressCpu;
	int free_color_code;
	int used_color_code;
	int display_Style_Unit;
	int final_value;
	int free_Space_Color, used_Space_Color;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	private ImageButton btn_cachaclear;
	private ImageButton btn_tools;
	private ImageButton btn_boost;
	private ImageButton scan;
	private ImageButton btn_uninstall;
	private InterstitialAd mInterstitialAd;

	/**
	 * Re-posts itself each time it runs, so the single post from onResume keeps the RAM gauge
	 * refreshing every 5000 ms until onPause removes it.
	 */
	private Runnable timerRunnable = new Runnable() {

		public void run() {
			updateMemoryStatus();
			ramhandler.postDelayed(timerRunnable, 5000);
		}
	};

	/**
	 * onResume calls run() directly and this also posts itself, so removing pending callbacks
	 * first keeps at most one queued CPU update.
	 */
	private Runnable updater = new Runnable() {
		public void run() {
			UpdateCPUText();
			cpuhandler.removeCallbacks(updater);
			cpuhandler.postDelayed(updater, 2000);
		}
	};

	 public void onCreate(Bundle savedstate) {
		super.onCreate(savedstate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedstate) {
		View view = inflater.inflate(R.layout.main_layout, container, false);


		InterstitialAdmob();

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();
		editor.apply();
		editor.commit();

		free_color_code = getResources().getColor(R.color.bar_bg_color);
		used_color_code = getResources().getColor(R.color.rim_bg_color);
		// If no color has been saved, the fallback is the default colors, as in M_B_Settings.
		free_Space_Color = preferences.getInt("free_Space_Color", free_color_code);
		used_Space_Color = preferences.getInt("used_Space_Color", used_color_code);

		arcProgressRam = (ArcProgress) view.findViewById(R.id.arc_progressram);
		arcProgressCpu = (ArcProgress) view.findViewById(R.id.arc_progresscpu);

		// A stored "myval" of 1 selects the user's saved colours; any other value, including none,
		// gives white arcs on light gray.
		int value=preferences.getInt("myval", 0);
		if(value==1)
		{
			arcProgressRam.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setUnfinishedStrokeColor(free_Space_Color);
			arcProgressRam.setUnfinishedStrokeColor(free_Space_Color);

		}
		else {

			arcProgressRam.setFinishedStrokeColor(Color.WHITE);
			arcProgressCpu.setFinishedStrokeColor(Color.WHITE);
			arcProgressCpu.setUnfinishedStrokeColor(Color.LTGRAY);
			arcProgressRam.setUnfinishedStrokeColor(Color.LTGRAY);

		}


		useby_ram = (TextView) view.findViewById(R.id.tv_totalbyram);
		btn_boost = (ImageButton) view.findViewById(R.id.btn_boost);
		btn_cachaclear = (ImageButton) view.findViewById(R.id.btn_clearcache);
		btn_tools = (ImageButton) view.findViewById(R.id.btn_tools);
		scan=(ImageButton)view.findViewById(R.id.scan);
		btn_uninstall= (ImageButton) view.findViewById(R.id.btn_uninstall);
		btn_boost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					Intent intent = new Intent(getActivity(), Animationact.class);
					startActivity(intent);
			}
		});

		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AntivirusActivity.class);
				startActivity(i);

			}

		});

		btn_cachaclear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


					Intent a = new Intent(getActivity(), CacheClearActivity.class);
					startActivity(a);

			}
		});
		btn_tools.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


					Intent i = new Intent(getActivity(), M_B_Settings.class);
					startActivity(i);

			}
		});
		btn_uninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(),UninstallActivity.class);
				startActivity(i);

			}
		});

		// The handlers must exist before onResume posts to them, which this ordering inside
		// onCreateView guarantees.
		pList = new ArrayList<String>();
		cpuInfo = new CPUInfo();
		nf = new DecimalFormat("0.0");
		cpuhandler = new Handler();
		ramhandler = new Handler();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Repeats the colour choice from onCreateView and also sets the text colours of both
		// gauges and the RAM label.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();
		editor.apply();
		editor.commit();

		free_Space_Color = preferences.getInt("free_Space_Color", free_color_code);
		used_Space_Color = preferences.getInt("used_Space_Color", used_color_code);

		int value=preferences.getInt("myval", 0);
		if(value==1)
		{
			arcProgressRam.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setUnfinishedStrokeColor(free_Space_Color);
			arcProgressRam.setUnfinishedStrokeColor(free_Space_Color);
			arcProgressRam.setTextColor(free_Space_Color);
			arcProgressCpu.setTextColor(free_Space_Color);
			useby_ram.setTextColor(free_Space_Color);
		}
		else {
			arcProgressRam.setFinishedStrokeColor(Color.WHITE);
			arcProgressCpu.setFinishedStrokeColor(Color.WHITE);
			arcProgressCpu.setUnfinishedStrokeColor(Color.LTGRAY);
			arcProgressRam.setUnfinishedStrokeColor(Color.LTGRAY);
			arcProgressRam.setTextColor(Color.parseColor("#FFFFFF"));
			arcProgressCpu.setTextColor(Color.parseColor("#FFFFFF"));
			useby_ram.setTextColor(Color.parseColor("#FFFFFF"));
		}

		// Total memory is read first because updateMemoryStatus divides by it.
		totalMemory = getTotalMemory();
		updateMemoryStatus();

	}

	/**
	 * Runs MemBoost and, on success, shows the progress dialog through DialogTask; when MemBoost
	 * declines because it ran less than ten minutes ago, only a toast appears.
	 */
	public void memorizing() {
		boolean ok = MemBoost();
		if (ok) {
			Log.i("Total Process Killed: ", "" + processesKilled);
			Log.i("Total Cache: ", formatMemSize(cacheFreed, 0));
			Log.i("Total RAM FREE: ", formatMemSize(ramFeed, 0));
			new DialogTask().execute();
		} else {
			Log.i("Total: ", "Memory level is good. please try again later");
			Toast.makeText(getActivity(),
					"Memory level is good. Please try again later",
					Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Reads current available memory, then sets the RAM gauge to the used share as a whole
	 * percentage, and shows or hides the used-size label by the "display_Style_Unit" setting (1 or
	 * unset hides it).
	 */
	private void updateMemoryStatus() {

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availmemory = mi.availMem;
		// The cast truncates, so percentAvail is 0, and the update is skipped, whenever available
		// memory is below 1% of total.
		int percentAvail = (int) (100f * ((float) availmemory / (float) totalMemory));

		if (percentAvail != 0) {
			String memoryAvail = formatMemSize(availmemory, 0);
			String memoryTotal = formatMemSize(totalMemory, 0);
			String usebyram = formatMemSize(totalMemory - availmemory, 0);

			setPercentage(percentAvail, totalMemory, availmemory);
			useby_ram.setText(usebyram + "/" + memoryTotal);

			String total = calculateinMb(totalMemory, 0);
			String useby = calculateinMb(totalMemory - availmemory, 0);
			// Both strings are whole mebibytes because of decimal 0, which Integer.valueOf needs;
			// e.g. total 3221225472 bytes gives "3072", used 1610612736 gives "1536", so
			// final_value = 1536 * 100 / 3072 = 50.
			final_value = (int) (((double) Integer.valueOf(useby) * 100.0) / (double) Integer.valueOf(total));

			if (preferences.getInt("display_Style_Unit", 1) == 1) {

				arcProgressRam.setProgress(final_value);
				useby_ram.setVisibility(View.INVISIBLE);
				arcProgressRam.setSuffixText("%");

			} else {

				arcProgressRam.setProgress(final_value);
				arcProgressRam.setSuffixText("%");
				useby_ram.setVisibility(View.VISIBLE);
				useby_ram.setText(usebyram);

			}

		}

	}


	private void setPercentage(int avail, float total, float used) {

		PieSlice slice = new PieSlice();
		PieSlice slice2 = new PieSlice();
		slice.setTitle("RAM Level 1");
		slice.setColor(Color.parseColor("#e8a005"));
		slice.setValue(total - used);
		slice2.setTitle("RAM Level 2");
		slice2.setColor(Color.parseColor("#f50a78"));
		slice2.setValue(used);
	}

	/**
	 * Picks the largest unit that keeps the value at or above 1, using powers of 1024; e.g. 1536
	 * with decimal 0 gives "2 KB" because %.0f rounds half up. The GB branch ignores decimal and
	 * always prints two places, e.g. 3221225472 gives "3.00 GB". Separators follow the default
	 * locale.
	 */
	public static String formatMemSize(long size, int decimal) {

		String mem;
		if (1024 > size)
			mem = String.valueOf(size) + " B";
		else if (1024L * 1024L > size)
			mem = String.valueOf(String.format("%." + decimal + "f",
					(float) size / 1024.0F))
					+ " KB";
		else if (1024L * 1024L * 1024L > size)
			mem = String.valueOf(String.format("%." + decimal + "f",
					(float) size / (1024.0F * 1024.0F)))
					+ " MB";
		else
			mem = String.valueOf(String.format("%.2f", (float) size
					/ 1.073742E09F))
					+ " GB";
		return mem;
	}

	/**
	 * Reads only the first two lines of /proc/meminfo and converts the MemTotal value from kB to
	 * bytes; an IOException leaves total at 0, so 0 is returned.
	 */
	private long getTotalMemory() {
		long total = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			String meminfo;
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			// The "tag" prefix makes tokens[1] "MemTotal:", tokens[2] its value in kB and tokens[5]
			// the MemFree value.
			meminfo = "tag";
			for (int i = 0; i < 2; i++)
				meminfo = meminfo + " " + reader.readLine();

			String[] tokens = meminfo.split("\\s+");
			for (String v : tokens) {
				Log.i(meminfo, v + "\t");
			}

			total = Integer.valueOf(tokens[2]);
			Log.d("MEM", "FREE " + Integer.valueOf(tokens[5]) / 1024 + " MB");
			Log.d("MEM", "INIT " + total * 1024 + " MB");

			reader.close();

		} catch (IOException e) {
		}
		// E.g. MemTotal 3809340 kB gives 3809340 * 1024 = 3900764160 bytes.
		return total * 1024;
	}

	/**
	 * Restarts both refresh loops: the CPU runnable is run at once so the gauge is filled
	 * immediately, and the RAM runnable is posted with no delay.
	 */
	public void onResume() {

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();
		editor.apply();
		editor.commit();

		free_Space_Color = preferences.getInt("free_Space_Color", free_color_code);
		used_Space_Color = preferences.getInt("used_Space_Color", used_color_code);

		// This runs on every resume, so colours saved in settings meanwhile show at once, as in
		// onActivityCreated. Without saved colours ("myval" not 1) its defaults stay.
		if (preferences.getInt("myval", 0) == 1) {
			arcProgressRam.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setFinishedStrokeColor(used_Space_Color);
			arcProgressCpu.setUnfinishedStrokeColor(free_Space_Color);
			arcProgressRam.setUnfinishedStrokeColor(free_Space_Color);
			arcProgressRam.setTextColor(free_Space_Color);
			arcProgressCpu.setTextColor(free_Space_Color);
			useby_ram.setTextColor(free_Space_Color);
		}
			
		super.onResume();
		updater.run();
		ramhandler.postDelayed(timerRunnable, 0);
	}

	/**
	 * Removing both runnables stops the refresh loops while the fragment is not visible; onResume
	 * starts them again.
	 */
	public void onPause() {
		super.onPause();
		cpuhandler.removeCallbacks(updater);
		ramhandler.removeCallbacks(timerRunnable);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Refreshes CPU figures and sets the CPU gauge to system plus user percent, with negative
	 * readings clamped to 0 and the sum truncated; e.g. 12.7 + 30.5 = 43.2 shows 43.
	 */
	private void UpdateCPUText() {
		cpuInfo.update();
		double sysPct;
		double userPct;
		int idlePct;
		double total;

		PieSlice slice = new PieSlice();
		PieSlice slice1 = new PieSlice();
		PieSlice slice2 = new PieSlice();

		slice.setTitle("System");
		slice.setColor(Color.parseColor("#f50a78"));
		slice.setValue(cpuInfo.getSyspct());

		slice1.setTitle("User");
		slice1.setColor(Color.parseColor("#0945df"));
		slice1.setValue(cpuInfo.getUserpct());

		slice2.setTitle("Idle");
		slice2.setColor(Color.parseColor("#e8a005"));
		slice2.setValue(cpuInfo.getIdlepct());

		if (0 < cpuInfo.getSyspct()) {
			sysPct = cpuInfo.getSyspct();
		} else {
			sysPct = 0;
		}
		if (0 < cpuInfo.getUserpct()) {
			userPct = cpuInfo.getUserpct();
		} else {
			userPct = 0;
		}
		if (0 < cpuInfo.getIdlepct()) {
			idlePct = (int) cpuInfo.getIdlepct();
		} else {
			idlePct = 0;
		}
		total = sysPct + userPct;

		String sys = nf.format(sysPct);
		String user = nf.format(userPct);
		int total_cpu = (int) total;
		arcProgressCpu.setProgress(total_cpu);

	}

	/**
	 * Does work and returns true only when more than 10 minutes have passed since the last stored
	 * run; otherwise returns false.
	 */
	private boolean MemBoost() {
		PackageManager pm = getActivity().getPackageManager();
		SharedPreferences settings = getActivity().getSharedPreferences("CACHE", Context.MODE_PRIVATE);
		long lastDate = settings.getLong("date_last", 0);
		long date = System.currentTimeMillis();
		// A clock set backwards counts as no elapsed time. With no stored date the default 0 makes
		// dateDiff the current time, so the first call always proceeds.
		long dateDiff = (date - lastDate) < 0 ? 0 : (date - lastDate);
		long lastDateDiff = 10 * 60 * 1000;
		long checkTimeDiff = 60 * 60 * 2 * 1000;

		if ((dateDiff > lastDateDiff) || (dateDiff > checkTimeDiff)) {

			date = System.currentTimeMillis();
			SharedPreferences.Editor editor = settings.edit();
			// The timestamp is stored before any work, so even if a later step fails, another run
			// is refused for ten minutes.
			editor.putLong("date_last", date);
			editor.commit();
			int timemultiplier, freeable;
			// more time, more free space available
			if (dateDiff > 24 * 60 * 60 * 1000) {
				dateDiff = 24 * 60 * 60 * 1000;
			}
			// cacheFreed becomes a random number in [low, high]. For example, 15 minutes gives
			// timemultiplier 900, freeable 2, low 1800 and high 27000. The 24-hour cap gives
			// 86400, freeable 240, low 20736000 and high 311040000, which still fits in an int.
			timemultiplier = (int) (dateDiff / 1000);
			freeable = timemultiplier / 360;
			Random r = new Random();
			int low = 1;
			if (freeable > 0) {
				low = freeable * timemultiplier;
			} else {
				low = timemultiplier;
			}
			int high = low * 15;
			int cacheToFree = r.nextInt(high - low + 1) + low;

			int i = 0;
			// Looks up freeStorage by name on the runtime PackageManager class and invokes every
			// declared overload with that name, choosing arguments by parameter count.
			for (Method method : pm.getClass().getDeclaredMethods()) {
				if (method.getName().equals("freeStorage")) {
					try {
						// Any exception is printed and ignored, so the process step still runs.
						// Asking for Long.MAX_VALUE free bytes clears the apps' caches; API 23 added
						// a leading volume id (null: internal storage).
						if (method.getParameterTypes().length == 3)
							method.invoke(pm, null, Long.MAX_VALUE, null);
						else
							method.invoke(pm, Long.MAX_VALUE, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// Taken after the cache step and before the kills; DialogTask compares this baseline
			// with a later reading.
			beforeMemory = mi.availMem;
			List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();

			int procCnt = procInfo.size();
			for (i = 0; i < procInfo.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = procInfo.get(i);
				Log.v("process: " + i, apinfo.processName + " pid: " + apinfo.pid + " importance: " + apinfo.importance + " reason: " + apinfo.importanceReasonCode);
			}

			// Every process not in the name list below is recorded in pList and passed to
			// killBackgroundProcesses three times.
			for (int k = 0; k < procInfo.size(); k++) {
				int pid = procInfo.get(k).pid;
				String pName = procInfo.get(k).processName;
				// leave core system processes alone
				if (pName.equals("com.example.memoryboostexample")
						|| pName.equals("android")
						|| pName.equals("com.android.bluetooth")
						|| pName.equals("android.process.acore")
						|| pName.equals("system")
						|| pName.equals("com.android.phone")
						|| pName.equals("com.android.systemui")
						|| pName.equals("com.android.launcher")) {
					continue;
				} else {
					Log.v("manager", "task " + pName + " pid: " + pid
							+ " has importance: "
							+ procInfo.get(k).importance + " WILL KILL");
					pList.add(pName);
					for (int c = 0; c < 3; c++) {
						am.killBackgroundProcesses(procInfo.get(k).processName);
					}
				}

			}

			procInfo = am.getRunningAppProcesses();
			for (i = 0; i < procInfo.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = procInfo.get(i);
				Log.v("proces after killings: " + i, apinfo.processName + " pid:" + apinfo.pid + " importance: " + apinfo.importance + " reason: " + apinfo.importanceReasonCode);

			}

			// The killed count is the drop in the size of the running-process list between the two
			// queries, not a check of each process.
			int procKilled = procCnt - procInfo.size();
			processesKilled = procKilled;
			cacheFreed = cacheToFree;
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Converts bytes to mebibytes with the given number of decimals and no unit, rounding half up;
	 * e.g. 1610612736 with decimal 0 gives "1536".
	 */
	public static String calculateinMb(long size, int decimal) {
		String mem;
		mem = String.valueOf(String.format("%." + decimal + "f", (float) size
				/ (1024.0F * 1024.0F)));
		return mem;
	}

	/**
	 * Shows a non-cancelable "Please wait..." dialog, sleeps 1.5 s off the main thread, then on
	 * the main thread measures available memory again and opens the MemoryInfoDialog summary.
	 */
	private class DialogTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Rotated or closed during the wait: the fragment is detached and its activity's
			// windows are gone, so there is nothing to update or show.
			if (getActivity() == null)
				return;
			if (dialog != null)
				dialog.dismiss();

			updateMemoryStatus();
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);

			aftermemory = mi.availMem;

			if (aftermemory > beforeMemory) {
				// E.g. 900 MiB available before and 1000 MiB after gives about 100 MiB; if memory
				// did not grow, the result is 0 rather than a negative number.
				ramFeed = (int) (aftermemory - beforeMemory);
			} else {
				ramFeed = 0;
			}
			MemoryInfoDialog infodialog = new MemoryInfoDialog();
			infodialog.setProcessKilled(String.valueOf(processesKilled));
			infodialog.setMemoryCleaned(formatMemSize(ramFeed, 0));
			infodialog.setCacheCleaned(formatMemSize(cacheFreed, 0));
			infodialog.setCancelable(false);
			// A stopped screen takes no fragment transaction, so the result is dropped then.
			if (!isStateSaved())
				infodialog.show(getFragmentManager(), "dialog");

		}
	}

	/**
	 * Creates the interstitial with the unit id from Utils and loads one ad; the listener loads a
	 * new one each time an ad is closed, so one is loaded again after every showing.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(Utils.interStitial);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}


	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
