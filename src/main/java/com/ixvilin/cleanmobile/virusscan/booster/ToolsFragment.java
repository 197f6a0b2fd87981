/*
 * Builds the grid of quick-setting tiles and keeps it in step with device state. onCreateView
 * fetches the Bluetooth adapter and the Wi-Fi and location services once. Each onResume and each
 * broadcast from the two receivers calls GetToolsList, which rebuilds every tile from the
 * ToolsGridColumn tables and reads the current state of Bluetooth, mobile data, sync, GPS,
 * auto-rotate, haptic feedback and airplane mode. It then hands a fresh ToolsGridAdapter to the
 * grid. The receivers are registered in onResume and removed in onPause, so updates only arrive
 * while the fragment is resumed.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.adapter.ToolsGridAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.ToolsColumn;
import com.ixvilin.cleanmobile.virusscan.booster.model.ToolsGridColumn;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ToolsFragment extends Fragment {
	public ToolsFragment() {
	}

	private ArrayList<ToolsColumn> tools;
	private ToolsGridAdapter adapter;
	private GridView gridViewTools;
	/**
	 * Null on a device without Bluetooth; GetToolsList then leaves that tile with the icon taken
	 * from the table.
	 */
	private BluetoothAdapter bAdapter;
	private LocationManager locationManager;
	private WifiManager wifiManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tools_fragment_layout,
				container, false);
		gridViewTools = (GridView) rootView.findViewById(R.id.gridViewTools);
		// These lookups run once here, before onResume, so GetToolsList can rely on the fields
		// being set.
		bAdapter = BluetoothAdapter.getDefaultAdapter();
		wifiManager = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is filled before the receivers start, so it shows current state even if no
		// broadcast arrives.
		GetToolsList();
		// Registration here must stay paired with the unregister calls in onPause; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		getActivity().registerReceiver(bReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
		getActivity().registerReceiver(wifiListener,
				new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	/**
	 * Rebuilds the grid only for Bluetooth scan-mode changes; any other action is ignored.
	 */
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
				GetToolsList();
			}
		}
	};

	/**
	 * Rebuilds on every broadcast it receives, which with its filter means Wi-Fi network state
	 * changes.
	 */
	private BroadcastReceiver wifiListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GetToolsList();
		}
	};

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(bReceiver);
		getActivity().unregisterReceiver(wifiListener);
		super.onPause();
	}

	/**
	 * Rebuilds from scratch on every call, so tile state never carries over from an earlier pass
	 * and the adapter is replaced, not updated.
	 */
	private void GetToolsList() {

		tools = new ArrayList<ToolsColumn>();

		// The three ToolsGridColumn arrays are read by the same index, so each must be at least as
		// long as columns; tile x takes its label, icon and id from slot x.
		for (int x = 0; x < ToolsGridColumn.columns.length; x++) {
			tools.add(new ToolsColumn(ToolsGridColumn.columns[x],
					ToolsGridColumn.gridicons[x], ToolsGridColumn.idmap[x]));
		}

		for (int i = 0; i < tools.size(); i++) {
			// Each tile is matched on its id, not its position, so the order of the tables does
			// not matter here.
			switch (tools.get(i).getId()) {
			case ToolsGridColumn.BLUETOOTH:
				// Bluetooth
				if (bAdapter != null) {
					if (bAdapter.isEnabled()) {
						tools.get(i).setIcon(R.drawable.bluetooth_active);
					} else {
						tools.get(i).setIcon(R.drawable.bluetooth_norm);
					}
				}
				break;
			case ToolsGridColumn.WIFI:
				// WIFI
				if (wifiManager.isWifiEnabled()) {
				} else {
				}
				break;
			case ToolsGridColumn.MOBILE:
				// Stays false if any step of the reflective lookup fails, so the tile then shows
				// mobile data as off.
				boolean isMobileDataEnabled = false;
				// Mobile Data
				ConnectivityManager cm = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				try {
					// Looks up the hidden getMobileDataEnabled method on the runtime class of the
					// ConnectivityManager and forces it accessible before calling it.
					Class<?> c = Class.forName(cm.getClass().getName());
					Method m = c.getDeclaredMethod("getMobileDataEnabled");
					m.setAccessible(true);
					isMobileDataEnabled = (Boolean) m.invoke(cm);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isMobileDataEnabled) {
					tools.get(i).setIcon(R.drawable.network_norm);
					tools.get(i).setActive(true);
				} else {
					tools.get(i).setIcon(R.drawable.network_norm_ac);
					tools.get(i).setActive(false);
				}
				break;
			case ToolsGridColumn.SYNC:
				// With no account of that type, index 0 throws, and the catch marks the tile
				// inactive.
				try {
					// Sync
					Account account = AccountManager.get(getActivity())
							.getAccountsByType("com.google")[0];
					// Only contacts sync for the first account of that type decides the tile's
					// state.
					Boolean isSync = ContentResolver
							.getSyncAutomatically(account, "com.android.contacts");
					if (isSync) {
						tools.get(i).setActive(true);
					} else {
						tools.get(i).setActive(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tools.get(i).setActive(false);
				}
				break;
			case ToolsGridColumn.GPS:
				// GPS
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					tools.get(i).setActive(true);
				} else {
					tools.get(i).setActive(false);
				}
				break;
			case ToolsGridColumn.ROTATE:
				// Auto Rotate
				int AccelerometerValue = android.provider.Settings.System.getInt(
						getActivity().getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
				if (AccelerometerValue == 1) {
					tools.get(i).setActive(true);
				} else {
					tools.get(i).setActive(false);
				}
				break;
			case ToolsGridColumn.VIBRATE:
				// Haptic Feed Back
				boolean hapticEnabled = Settings.System.getInt(getActivity()
						.getContentResolver(),
						Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
				if (hapticEnabled) {
					tools.get(i).setActive(true);
					tools.get(i).setIcon(R.drawable.vibrate_active);
				} else {
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.vibrate_norm);
				}
				break;
			case ToolsGridColumn.AIRPLANE:
				// Flight Mode
				final boolean FlightModeState = Settings.System.getInt(
						getActivity().getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
				if (FlightModeState) {
					tools.get(i).setActive(true);
				} else {
					tools.get(i).setActive(false);
				}
				break;
			// BRIGHTNESS to RINGTONE carry no device state and are always active.
			case ToolsGridColumn.BRIGHTNESS:
				tools.get(i).setActive(true);
				break;
			case ToolsGridColumn.SLEEP:
				tools.get(i).setActive(true);
				break;
			case ToolsGridColumn.VOLUME:
				tools.get(i).setActive(true);
				break;
			case ToolsGridColumn.RINGTONE:
				tools.get(i).setActive(true);
				break;
			}
		}

		// A new adapter is built on each call, also given the fragment manager, so the grid is
		// redrawn with the fresh list.
		adapter = new ToolsGridAdapter(getActivity(), tools, getFragmentManager());
		gridViewTools.setAdapter(adapter);
	}
}
