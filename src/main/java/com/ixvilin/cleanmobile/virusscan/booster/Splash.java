/*
 * Shows a splash screen with a wave spinner for five seconds while asking for camera, location and
 * storage permissions and loading an interstitial ad. After the delay it starts MainActivity,
 * shows the ad only if it has loaded, and finishes itself. A new ad is requested each time one is
 * closed.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Splash extends AppCompatActivity {
	/**
	 * Delay in milliseconds before handing off to MainActivity.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 5000;
	ImageView one;
	InterstitialAd interstitialAd;


	/**
	 * True when every listed permission is granted; below Android M, or with a null context or
	 * array, it returns true without checking.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	int PERMISSION_ALL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// SDK setup comes before InterstitialAdmob starts loading an ad.
		MobileAds.initialize(Splash.this, getString(R.string.app_id));
		InterstitialAdmob();


		ProgressBar progressBar = findViewById(R.id.progress);
		Wave wave = new Wave();
		wave.setBounds(0, 0, 100, 100);
		wave.setColor(Colors.colors[7]);
		wave.setColor(getResources().getColor(R.color.splash));
		progressBar.setIndeterminateDrawable(wave);

// Permission Process Code

		String[] PERMISSIONS = {
				Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		// The request is asynchronous; the delayed handoff below runs whether or not the user has
		// answered.
		if (!hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent mainIntent = new Intent(Splash.this, MainActivity.class);

				startActivity(mainIntent);
				// If the ad has not loaded within the five seconds, the app moves on without it.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}

				finish();

			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	public void InterstitialAdmob(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_key));

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loads the next ad once the shown one is dismissed.
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

	}

}
