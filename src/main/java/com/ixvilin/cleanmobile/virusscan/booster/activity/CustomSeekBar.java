/*
 * Shows an arc progress that, after a one-second delay, grows by 1 every 100 ms and closes the
 * activity when it reaches exactly 100. Ticks run on the Timer thread and post each change to the
 * UI thread. From 0 that takes 100 ticks, about 11 seconds.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.Timer;
import java.util.TimerTask;

public class CustomSeekBar extends Activity{
	private ArcProgress arcProgress;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress);

		arcProgress = (ArcProgress) findViewById(R.id.arc_progresscpu);

		timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						arcProgress.setProgress(arcProgress.getProgress()+1);
						if(arcProgress.getProgress()==100){
							timer.cancel();
							finish();
						}
					}
				});
			}
		}, 1000, 100);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks when the activity goes away early; a second cancel after the
		// one at 100 has no effect.
		timer.cancel();
	}
}
