/*
 * Lists device details as title/value rows: model, OS version, screen resolution, network type,
 * core count, RAM, internal storage, one row per usable extra storage directory, and whether each
 * of a series of hardware features and sensors is present. onCreate sets up a banner ad, the
 * action bar, and the PackageManager and SensorManager that the row builders query. Each onResume
 * rebuilds the whole list from scratch in GetSysInfo and binds it through a new adapter, so the
 * values match the device at that moment. Up and Back both finish with the same slide animation.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.DeviceMemoryInfo;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.SystemInfoAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.SystemInfo;
import com.ixvilin.cleanmobile.virusscan.booster.model.SystemUtil;

import java.io.File;
import java.util.ArrayList;

public class SystemInfoActivity extends AppCompatActivity {
	
	 /**
	  * Banner ad, created in onCreate with the placement id from resources and added to
	  * banner_container before it loads.
	  */
	 AdView adView;
	 
	private SystemInfoAdapter adapter;
	/**
	 * Set in onCreate. GetSysInfo needs it for getNetworks and the feature rows, which is safe
	 * because onCreate always runs before onResume.
	 */
	private PackageManager pm;
	/**
	 * Used only by the sensor rows from Magnetic Field onward; the earlier sensor rows query pm
	 * instead.
	 */
	private SensorManager mSensorManager;
	private ArrayList<SystemInfo> infoList;
	private ListView lvSysInfolist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfoo);

		ActionBar actionBar = getSupportActionBar();
		adView = new AdView(this, getResources().getString(R.string.placement_id_banner), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
		// The view is added to the container before loadAd so the ad has a place to render.
		adContainer.addView(adView);
		adView.loadAd();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0A102A")));
		
		
		
		pm = getApplicationContext().getPackageManager();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		lvSysInfolist =(ListView)findViewById(R.id.lvSysInfolist);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The order matters: GetSysInfo replaces infoList, and DisplayList then wraps that new
		// list.
		GetSysInfo();
		DisplayList();
	}
	
	private void DisplayList(){
		adapter = new SystemInfoAdapter(this, infoList);
		lvSysInfolist.setAdapter(adapter);
	}
	
	/**
	 * Telephony is checked first, then GSM before CDMA, so a device reporting both shows GSM. A
	 * telephony device reporting neither still yields "Not Supported".
	 */
	private String getNetworks(){
		String networks ="Not Supported";
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			if(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)){
				 networks ="GSM";
			}else if(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)){
				networks ="CDMA";
			}
		}
		return networks;
	}
	
	/**
	 * Rows appear in the order they are added here; each call starts a new list rather than
	 * appending to the old one.
	 */
	private void GetSysInfo() {
		
		infoList =new ArrayList<SystemInfo>();
		
		SystemInfo info = new SystemInfo();
		info.setTitle("Model");
		info.setFeature(SystemUtil.getModel());
		infoList.add(info);
		
		SystemInfo version = new SystemInfo();
		version.setTitle("Version");
		version.setFeature(SystemUtil.getVersion());
		infoList.add(version);
		
		SystemInfo resul = new SystemInfo();
		resul.setTitle("Resulation");
		resul.setFeature(SystemUtil.getDeviceResulation(this));
		infoList.add(resul);
		
		SystemInfo network = new SystemInfo();
		network.setTitle("Networks");
		network.setFeature(getNetworks());
		infoList.add(network);
		
		SystemInfo cpuinfo = new SystemInfo();
		cpuinfo.setTitle("CPU Info");
		cpuinfo.setFeature(SystemUtil.GetNumberOfCores()+" Core");
		infoList.add(cpuinfo);
		
		SystemInfo ram = new SystemInfo();
		ram.setTitle("RAM");
		// formatFileSize turns a raw byte count into a short localized string with a unit, so a
		// count of several billion bytes shows as a few gigabytes.
		ram.setFeature(Formatter.formatFileSize(this, SystemUtil.getTotalMemory()));
		infoList.add(ram);
		
		SystemInfo rom = new SystemInfo();
		rom.setTitle("ROM");
		rom.setFeature(Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize()));
		infoList.add(rom);
		
		// Each non-empty path that exists and has a nonzero length gets its own SD Card row, so
		// there can be none or several. TextUtils.isEmpty skips both null and empty entries.
		String[] storageDirectories = DeviceMemoryInfo.getStorageDirectories();
		for (int i = 0; i < storageDirectories.length; ++i) {
			String path = storageDirectories[i];
			if (!TextUtils.isEmpty(path)) {
				File externamMemmory = new File(path);
				if (externamMemmory.exists() && externamMemmory.length() > 0) {
					 // possible to calculate
					SystemInfo sdcard = new SystemInfo();
					sdcard.setTitle("SD Card");
					sdcard.setFeature(Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalExternalMemorySize(externamMemmory)));
					infoList.add(sdcard);
				}
			}
			
		
		}
	
		// From here the feature rows ask pm whether the device declares each feature.
		SystemInfo blue = new SystemInfo();
		blue.setTitle("Bluetooth");
		blue.setFeature(SystemUtil.getBluetoothSupport(pm));
		infoList.add(blue);
		
		SystemInfo wifi = new SystemInfo();
		wifi.setTitle("WiFi");
		wifi.setFeature(SystemUtil.getWiFiSupport(pm));
		infoList.add(wifi);
		
		SystemInfo gps = new SystemInfo();
		gps.setTitle("GPS");
		gps.setFeature(SystemUtil.getGPSSupport(pm));
		infoList.add(gps);
		
		SystemInfo wallpaper = new SystemInfo();
		wallpaper.setTitle("Live Wallpapers");
		wallpaper.setFeature(SystemUtil.getLiveWallpapersSupport(pm));
		infoList.add(wallpaper);
		
		SystemInfo microphone = new SystemInfo();
		microphone.setTitle("Microphone");
		microphone.setFeature(SystemUtil.getLiveMicrophoneSupport(pm));
		infoList.add(microphone);
		
		
		SystemInfo accelerator = new SystemInfo();
		accelerator.setTitle("Accelerometer Sensor");
		accelerator.setFeature(SystemUtil.getLiveAcceleratorMeterSupport(pm));
		infoList.add(accelerator);
		
		SystemInfo baro = new SystemInfo();
		baro.setTitle("Barometer Sensor");
		baro.setFeature(SystemUtil.getBarometerSupport(pm));
		infoList.add(baro);
		
		SystemInfo compass = new SystemInfo();
		compass.setTitle("Compass Sensor");
		compass.setFeature(SystemUtil.getCompassSupport(pm));
		infoList.add(compass);
		
		
		SystemInfo gyro = new SystemInfo();
		gyro.setTitle("Gyroscope Sensor");
		gyro.setFeature(SystemUtil.getGyscopeSupport(pm));
		infoList.add(gyro);
		
		SystemInfo light = new SystemInfo();
		light.setTitle("Light Sensor");
		light.setFeature(SystemUtil.getLightsSupport(pm));
		infoList.add(light);
		
		SystemInfo proximity = new SystemInfo();
		proximity.setTitle("Proximity Sensor");
		proximity.setFeature(SystemUtil.getProximitySupport(pm));
		infoList.add(proximity);
		

		SystemInfo stepCounter = new SystemInfo();
		stepCounter.setTitle("Step Counter Sensor");
		stepCounter.setFeature(SystemUtil.getStepCounterSupport(pm));
		infoList.add(stepCounter);
		
		SystemInfo stepDetector = new SystemInfo();
		stepDetector.setTitle("Step Detector Sensor");
		stepDetector.setFeature(SystemUtil.getStepDetectorSupport(pm));
		infoList.add(stepDetector);
		
		SystemInfo nfc = new SystemInfo();
		nfc.setTitle("NFC");
		nfc.setFeature(SystemUtil.getNFCSupport(pm));
		infoList.add(nfc);
		
		// These later rows ask the SensorManager instead of pm.
		SystemInfo magField = new SystemInfo();
		magField.setTitle("Magnetic Field");
		magField.setFeature(SystemUtil.getMagneticFieldSupport(mSensorManager));
		infoList.add(magField);
		
		
		SystemInfo lineAccel = new SystemInfo();
		lineAccel.setTitle("Linear Acceleration Sensor");
		lineAccel.setFeature(SystemUtil.getLinearAccelerationSupport(mSensorManager));
		infoList.add(lineAccel);
		
		SystemInfo orien = new SystemInfo();
		orien.setTitle("Orientation Sensor");
		orien.setFeature(SystemUtil.getOrientationSupport(mSensorManager));
		infoList.add(orien);
		
		SystemInfo press = new SystemInfo();
		press.setTitle("Pressure Sensor");
		press.setFeature(SystemUtil.getPressureSupport(mSensorManager));
		infoList.add(press);
		
		
		SystemInfo rotation = new SystemInfo();
		rotation.setTitle("Rotation Vector Sensor");
		rotation.setFeature(SystemUtil.getRotationVectorSupport(mSensorManager));
		infoList.add(rotation);
		
		
		SystemInfo temp = new SystemInfo();
		temp.setTitle("Temparature Sensor");
		temp.setFeature(SystemUtil.getTemparatureSupport(mSensorManager));
		infoList.add(temp);
		
		SystemInfo gravity = new SystemInfo();
		gravity.setTitle("Gravity Sensor");
		gravity.setFeature(SystemUtil.getGravitySupport(mSensorManager));
		infoList.add(gravity);
		
		
	}


	/**
	 * Up finishes with the slide animation; any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			return true;
		}
		
	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back closes the screen with the same slide animation as the Up button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
