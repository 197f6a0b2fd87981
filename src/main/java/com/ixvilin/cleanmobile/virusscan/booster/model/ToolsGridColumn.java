/*
 * Defines the tool grid as parallel tables: idmap holds the tool ids 1 to 18, gridicons holds the
 * drawable for each and columns holds its label, all three indexed by the same position.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import com.ixvilin.cleanmobile.virusscan.booster.R;

public class ToolsGridColumn {

	/**
	 * Ids start at 1, so an id's position in idmap is id minus 1; for example WIFI, 2, sits at
	 * index 1, whose icon is ic_tool_wifi_on and whose label is "Wi-Fi".
	 */
	public static final int BLUETOOTH = 1;
	public static final int WIFI = 2;
	public static final int MOBILE = 3;
	public static final int SYNC = 4;
	public static final int GPS = 5;
	public static final int ROTATE = 6;
	public static final int VIBRATE = 7;
	public static final int AIRPLANE = 8;
	public static final int BRIGHTNESS = 9;
	public static final int SLEEP = 10;
	public static final int VOLUME = 11;
	public static final int RINGTONE = 12;
	public static final int UNINSTALL = 13;
	public static final int BACKUP = 14;
	public static final int BATTERY = 15;
	public static final int CACHE = 16;
	public static final int SYSTEM = 17;
	public static final int SYS_INFO = 18;

	/**
	 * Lists all 18 ids in ascending order; a new tool needs one entry at the same position here,
	 * in gridicons and in columns, or index lookups drift.
	 */
	public static final int[] idmap = { BLUETOOTH, WIFI, MOBILE, SYNC, GPS,
		ROTATE, VIBRATE, AIRPLANE, BRIGHTNESS, SLEEP, VOLUME, RINGTONE,
		UNINSTALL, BACKUP, BATTERY, CACHE, SYSTEM, SYS_INFO};

	/**
	 * One entry per idmap id, in the same order, here and in columns.
	 */
	public static final int[] gridicons = {R.drawable.bluetooth_norm, R.drawable.ic_tool_wifi_on,
		R.drawable.network_norm, R.drawable.tool_sync, R.drawable.tool_gps,
		R.drawable.ic_tool_rotate_autorotate, R.drawable.vibrate_norm, R.drawable.tool_airplane,
		R.drawable.ic_tool_brightness_on, R.drawable.ic_tool_timeout_ten, R.drawable.ic_tool_profile_normal,
		R.drawable.ic_tool_profile_vibrate, R.drawable.tool_uninstall, R.drawable.backup_selector,
		R.drawable.battery_selector, R.drawable.cache, R.drawable.clear_selector, R.drawable.sysin_selector};

	public static final String[] columns = {"Bluetooth", "Wi-Fi", "Mobile", "Sync", "GPS",
		"Rotate", "Vibrate", "Airplane", "Brightness", "Sleep", "Volume", "Ringtone",
		"Uninstall", "Backup", "Battery", "Cache", "System", "Sys Info"};
}
