/*
 * Runs a started service that reacts to each battery-state broadcast. On each one it measures free
 * RAM, runs a memory clean once a stored deadline has passed, and posts an ongoing memory-status
 * notification. onStart has to run first: it sets preferences, editor and manager, which the
 * receiver uses, then registers for ACTION_BATTERY_CHANGED. That broadcast is sticky, so the
 * receiver also runs at once with the current state. The deadline is kept in the time_milisecond
 * preference, so it persists when the service restarts. onDestroy unregisters the receiver, clears
 * isRunning and cancels the notification.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class BatteryService extends Service {
	/**
	 * Notification id used both when posting in the receiver and when cancelling in
	 * removeServiceNotification, so the two stay paired.
	 */
	private int APP_ID = 10000;
	private long total_ram;
	private long newtime;
	private long availableMegs;
	private int currentPercent = 0;
	NotificationManager manager;
	/**
	 * Set true in onStart and false in onDestroy, and readable from other classes without binding.
	 */
	public static boolean isRunning = false;
	public static boolean plug_flag = false;
	Notification myNotication;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int display_Style_Unit;
	private int automatic_Memory_Cleaning;
	private long time_milisecond;
	/**
	 * Passed to freeStorage as the amount of space to request, so the largest long asks for as
	 * much as the platform will free.
	 */
	private long CACHE_APP = Long.MAX_VALUE;

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			total_ram = getTotalRAM();
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			long availMem = mi.availMem;
			Log.e("availableMegs", availMem + "");

			display_Style_Unit = preferences.getInt(
					"display_Style_Unit", 1);
			automatic_Memory_Cleaning = preferences.getInt(
					"automatic_Memory_Cleaning", 1);
			time_milisecond = preferences.getLong(
					"time_milisecond", 0);

			// Multiplying before dividing keeps the integer percentage exact enough; e.g.
			// 1,500,000,000 bytes free of 3,000,000,000 total gives 50.
			currentPercent = (int) ((availMem * 100) / total_ram);

			Log.e("System.currentTimeMillis()", System.currentTimeMillis()+ "");
			
			Log.e("time_milisecond", time_milisecond + "");
			
			// The default deadline of 0 means the first broadcast after install always cleans.
			// Each branch cleans, then moves the deadline forward by 12 hours (0), 24 hours (1,
			// the default), 48 hours (2), 96 hours (3) or 7 days (4). Any other value skips the
			// clean and leaves the deadline unchanged.
			if (System.currentTimeMillis()>=time_milisecond) {

				if (automatic_Memory_Cleaning == 0) {
					// memory_boosting overwrites currentPercent with the post-clean value, so the
					// notification built below shows that percentage.
					memory_boosting(context);
					newtime = 43200000;
					newtime = System.currentTimeMillis() + newtime;
					// commit persists the new deadline before returning, so a restarted service
					// compares against it.
					editor.putLong("time_milisecond", newtime);
					editor.commit();
				} else if (automatic_Memory_Cleaning==1) {
					memory_boosting(context);
					newtime = 86400000;
					newtime = System.currentTimeMillis() + newtime;
					editor.putLong("time_milisecond", newtime);
					editor.commit();
				} 
				else if (automatic_Memory_Cleaning == 2) {
					memory_boosting(context);
					newtime = 172800000;
					newtime = System.currentTimeMillis() + newtime;
					editor.putLong("time_milisecond", newtime);
					editor.commit();
				}

				else if (automatic_Memory_Cleaning == 3) {
					memory_boosting(context);
					newtime = 345600000;
					newtime = System.currentTimeMillis() + newtime;
					editor.putLong("time_milisecond", newtime);
					editor.commit();
				}

				else if (automatic_Memory_Cleaning == 4) {
					memory_boosting(context);
					newtime = 604800000;
					newtime = System.currentTimeMillis() + newtime;
					editor.putLong("time_milisecond", newtime);
					editor.commit();
				}
			}

			
			
			// Tapping the notification opens M_B_Settings.
			PendingIntent pi = PendingIntent.getActivity(context, 1, new Intent(
					context, M_B_Settings.class), 0);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(false);
			builder.setTicker("Memory Status");
			builder.setContentTitle(context.getResources().getString(R.string.your_Memory_status));
			builder.setContentText(context.getResources().getString(R.string.Memory_Status)+" " + currentPercent + "%"+ context.getResources().getString(R.string.Free)
							+ " "+ Constant_Data.humanReadableByteCount(availMem, true));
			builder.setSmallIcon(R.drawable.icon);
			builder.setContentIntent(pi);
			// Ongoing and not auto-cancelled, so the user cannot swipe it away;
			// removeServiceNotification is what removes it.
			builder.setOngoing(true);
			builder.setNumber(100);
			builder.build();
			myNotication = builder.getNotification();
			// Reusing APP_ID replaces the previous status notification instead of adding one per
			// broadcast.
			manager.notify(APP_ID, myNotication);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onStart; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mBatInfoReceiver);
		isRunning = false;
		removeServiceNotification();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// The preference handles have to exist before registerReceiver below, because the sticky
		// broadcast triggers the receiver immediately.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		display_Style_Unit = preferences.getInt("display_Style_Unit",1);
		Log.d("BATTERY_STAT", "battery service onCreate");
		BatteryService.isRunning = true;
		// The receiver notifies through manager, so it is set before registerReceiver too.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	private int getPercentBatt() {
		return this.currentPercent;
	}

	public void stopNotification() {
		removeServiceNotification();
	}

	public void removeServiceNotification() {
		// Relies on onStart having run, since manager is only assigned there.
		manager.cancel(APP_ID);
	}

	/**
	 * Parses the first line of /proc/meminfo, the MemTotal line. For example, "MemTotal: 3891748
	 * kB" splits into ["MemTotal:", "3891748", "kB"], giving 3891748 × 1024 = 3,985,149,952 bytes.
	 * It returns -1 if the file cannot be read.
	 */
	public long getTotalRAM() {
		String load = null;
		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			load = in.readLine();

			// Get the Number Value from the string
			String values[] = load.split("\\s+");
			for (String value : values) {
			}
			// value is in kB; multiply as long to avoid int overflow
			long totalRam = Integer.valueOf(values[1]).intValue() * 1024L;

			Log.e("initial_memory", totalRam + "");

			in.close();
			return totalRam;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Frees cached storage and kills background processes. It then refreshes availableMegs,
	 * total_ram and currentPercent from new readings.
	 */
	public void memory_boosting(Context ctx) {
		ActivityManager mgr = (ActivityManager) ctx
				.getSystemService(ACTIVITY_SERVICE);

		PackageManager pm = getPackageManager();

		 // Searches the runtime PackageManager class by reflection for the first declared method
		 // named freeStorage. It calls that method with CACHE_APP and a null second argument,
		 // ignores any exception, and stops the loop after the first match.
		 Method [] methods =
		 pm.getClass().getDeclaredMethods();
		 for (Method m : methods) {
		 Log.e("methods", m.getName()); 
		 if
		 (m.getName().equals("freeStorage"))
		 { 
		 try {
		 m.invoke(pm,CACHE_APP,null); 
		 } catch (Exception e) {
		 }
		 break;
		 }
		 }

		// A process name such as "com.app:remote" is cut at the colon to "com.app", the package
		// name that killBackgroundProcesses and restartPackage take. One fixed process name is
		// skipped.
		List<ActivityManager.RunningAppProcessInfo> appprocesslist = mgr.getRunningAppProcesses();
		Log.e("procInfo.size()", appprocesslist.size() + "");
		String procName;
		String service;
		for (int i = 0; i < appprocesslist.size(); i++) {
			ActivityManager.RunningAppProcessInfo appprocessinfo = appprocesslist.get(i);
			procName = appprocessinfo.processName;
			service = appprocessinfo.processName.split(":")[0];
			if (!procName.equals("com.guruinfomedia.memory.cache")) {
				mgr.killBackgroundProcesses(service);
				 mgr.restartPackage(service);
			}
		}

		try {
			// If the sleep is interrupted, the refresh below is skipped and the values from before
			// the clean remain.
			Thread.sleep(10);

			availableMegs = available_mem(ctx);

			total_ram = getTotalRAM();
			currentPercent = (int) ((availableMegs * 100) / total_ram);

		} catch (InterruptedException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Returns the bytes of available memory reported by MemoryInfo.availMem.
	 */
	public static long available_mem(Context context) {

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		long availableMegs = memoryInfo.availMem;
		Log.e("availableMegs", "" + availableMegs);
		return availableMegs;
	}

	

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

}
