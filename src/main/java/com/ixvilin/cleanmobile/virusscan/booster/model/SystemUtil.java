/*
 * Answers device questions for a system info screen as strings or numbers. Build fields give the
 * model and Android release, the activity's display gives the real pixel size, the runtime gives
 * the core count and Constant_Data gives total RAM. The many support getters differ only in the
 * constant they pass: PackageManager features go through feature and sensor types go through
 * sensor, and both collapse the answer to one of two fixed labels. Callers supply the
 * PackageManager or SensorManager, so nothing is cached and every call asks the system again.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixvilin.cleanmobile.virusscan.booster.settings.Constant_Data;


/**
 * Device facts for the system info screen. Feature and sensor checks answer "Supported" or
 * "Not Supported".
 */
public class SystemUtil {

	/**
	 * These two labels are the only values any support getter returns.
	 */
	private static final String SUPPORTED = "Supported";
	private static final String NOT_SUPPORTED = "Not Supported";

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getVersion() {
		// RELEASE is the user-visible version string, not the numeric API level.
		return Build.VERSION.RELEASE;
	}

	/**
	 * The full screen size in pixels, for example "1080x1920".
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceResulation(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics includes the areas taken by system bars, unlike getMetrics, so the result
		// is the full panel size.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		// Width comes first in the current orientation, so a device rotated to landscape reports
		// the larger number first.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static int GetNumberOfCores() {
		// Counts the processors available to the VM right now, which can be fewer than the
		// physical cores when some are offline.
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Total RAM in bytes, from /proc/meminfo.
	 */
	public static long getTotalMemory() {
		return Constant_Data.getTotalRAM();
	}

	public static String getBluetoothSupport(PackageManager pm) {
		// Each getter from here to getNFCSupport passes one PackageManager feature constant to
		// feature and differs only in that constant.
		return feature(pm, PackageManager.FEATURE_BLUETOOTH);
	}

	public static String getWiFiSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_WIFI);
	}

	public static String getGPSSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_LOCATION_GPS);
	}

	public static String getLiveWallpapersSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_LIVE_WALLPAPER);
	}

	public static String getLiveMicrophoneSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_MICROPHONE);
	}

	public static String getLiveAcceleratorMeterSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_ACCELEROMETER);
	}

	public static String getBarometerSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_BAROMETER);
	}

	public static String getCompassSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_COMPASS);
	}

	public static String getGyscopeSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_GYROSCOPE);
	}

	public static String getLightsSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_LIGHT);
	}

	public static String getProximitySupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_PROXIMITY);
	}

	public static String getStepCounterSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_STEP_COUNTER);
	}

	public static String getStepDetectorSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
	}

	public static String getNFCSupport(PackageManager pm) {
		return feature(pm, PackageManager.FEATURE_NFC);
	}

	public static String getMagneticFieldSupport(SensorManager sm) {
		// The getters from here on ask the SensorManager for a default sensor of one type instead
		// of checking the feature list.
		return sensor(sm, Sensor.TYPE_MAGNETIC_FIELD);
	}

	public static String getLinearAccelerationSupport(SensorManager sm) {
		return sensor(sm, Sensor.TYPE_LINEAR_ACCELERATION);
	}

	/**
	 * TYPE_ORIENTATION is deprecated in the platform, hence the suppression; the check still only
	 * asks whether a default sensor of that type exists.
	 */
	@SuppressWarnings("deprecation")
	public static String getOrientationSupport(SensorManager sm) {
		return sensor(sm, Sensor.TYPE_ORIENTATION);
	}

	public static String getPressureSupport(SensorManager sm) {
		// TYPE_PRESSURE is the barometer sensor, so this answers the same question as
		// getBarometerSupport but from the sensor list instead of the declared features.
		return sensor(sm, Sensor.TYPE_PRESSURE);
	}

	public static String getRotationVectorSupport(SensorManager sm) {
		return sensor(sm, Sensor.TYPE_ROTATION_VECTOR);
	}

	public static String getTemparatureSupport(SensorManager sm) {
		return sensor(sm, Sensor.TYPE_AMBIENT_TEMPERATURE);
	}

	public static String getGravitySupport(SensorManager sm) {
		return sensor(sm, Sensor.TYPE_GRAVITY);
	}

	private static String feature(PackageManager pm, String name) {
		// hasSystemFeature reports what the device declares, not whether the hardware is switched
		// on; for example, Wi-Fi that is turned off still gives Supported.
		return pm.hasSystemFeature(name) ? SUPPORTED : NOT_SUPPORTED;
	}

	private static String sensor(SensorManager sm, int type) {
		// getDefaultSensor returns null when no sensor of that type exists, which is the only case
		// that gives Not Supported.
		return sm.getDefaultSensor(type) != null ? SUPPORTED : NOT_SUPPORTED;
	}
}
