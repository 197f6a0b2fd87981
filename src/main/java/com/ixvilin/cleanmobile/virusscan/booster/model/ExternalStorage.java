/*
 * Gives model code one entry point for the storage-mounted check by delegating to Constant_Data.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import com.ixvilin.cleanmobile.virusscan.booster.settings.Constant_Data;

public class ExternalStorage {

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isAvailable() {
		return Constant_Data.externalMemoryAvailable();
	}
}
