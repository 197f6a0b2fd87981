package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.os.Environment;

public class ExternalStorage {

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
