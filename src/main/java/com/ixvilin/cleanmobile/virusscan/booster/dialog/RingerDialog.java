/*
 * Lets the user pick the phone's ringer mode from a single-choice list of silent, vibrate and
 * ringtone. On opening, the row matching the AudioManager's current mode is checked. Tapping a row
 * applies that mode at once and closes the dialog, while Cancel closes it without changes.
 */
package com.ixvilin.cleanmobile.virusscan.booster.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

public class RingerDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	private ListView lvRingModeList;
	private ArrayAdapter<String> adapter;
	/**
	 * List positions follow this order, and both the switch in onCreateDialog and the lookup in
	 * onItemClick rely on it: 0 is silent, 1 is vibrate, 2 is ringtone.
	 */
	private static final String[] modes = { "Silent", "Vibration", "Ringtone" };
	private AudioManager am;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = getActivity().getLayoutInflater().inflate(
				R.layout.ringer_mode_dialog, null);

		am = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		lvRingModeList = (ListView) v.findViewById(R.id.lvRingModeList);
		lvRingModeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvRingModeList.setOnItemClickListener(this);
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.setView(v);
		builder.setCancelable(true);
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, modes);
		lvRingModeList.setAdapter(adapter);

		int currRingerMode = am.getRingerMode();
		// A ringer mode outside these three cases leaves no row checked.
		switch (currRingerMode) {
		case AudioManager.RINGER_MODE_NORMAL:
			lvRingModeList.setItemChecked(2, true);
			break;
		case AudioManager.RINGER_MODE_SILENT:
			lvRingModeList.setItemChecked(0, true);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			lvRingModeList.setItemChecked(1, true);
			break;
		}

		return builder.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Picks the label by position and then compares strings, so the labels in modes must match
		// the checks below exactly or no mode is set.
		String item = modes[position];

		// From Android 7 on, entering or leaving silent needs Do Not Disturb access. Without it
		// the change is refused and its access screen is opened.
		try {
			if (item.equals("Silent")) {
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			if (item.equals("Vibration")) {
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
			if (item.equals("Ringtone")) {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		} catch (SecurityException e) {
			startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
		}

		// Runs after a successful change and also after the access-screen fallback, so either
		// outcome closes the dialog.
		this.getDialog().dismiss();
	}
}
