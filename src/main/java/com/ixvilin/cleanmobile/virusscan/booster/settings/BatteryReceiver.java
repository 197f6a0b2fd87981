/*
 * Starts or stops BatteryService on every broadcast it receives, following the stored notification
 * preference through Constant_Data.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {
	
	
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    Constant_Data.connectToBatteryService(context);
	  }

}
