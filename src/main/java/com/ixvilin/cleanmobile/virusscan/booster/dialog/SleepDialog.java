/*
 * Lets the user choose the screen-off timeout from a fixed list of durations. sleeps and maps are
 * parallel arrays, so the label at index i stands for maps[i] milliseconds. onCreateDialog reads
 * the current timeout and checks the matching row. A tap writes that row's milliseconds to the
 * system setting and closes the dialog.
 */
package com.ixvilin.cleanmobile.virusscan.booster.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

public class SleepDialog extends DialogFragment implements AdapterView.OnItemClickListener {
	private static final String[] sleeps = { "15 seconds", "30 seconds", "1 minute", "2 minutes", "5 minutes",
			"10 minutes", "30 minutes" };
	/**
	 * Values are in milliseconds and line up with sleeps; for example, index 3, "2 minutes", is
	 * 120000.
	 */
	private static final int[] maps = { 15000, 30000, 60000, 120000, 300000, 600000, 1800000 };

	private ListView lvSleeepList;
	private int timeout;
	private ArrayAdapter<String> adapter;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = getActivity().getLayoutInflater().inflate(R.layout.sleep_dialog_layout, null);
		lvSleeepList = (ListView) v.findViewById(R.id.lvSleeepList);
		lvSleeepList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvSleeepList.setOnItemClickListener(this);

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.setView(v);
		builder.setCancelable(true);

		try {
			timeout = Settings.System.getInt(getActivity().getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			// If the setting is missing, timeout stays 0, which matches no entry, so no row gets
			// checked.
			e.printStackTrace();
		}

		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,
				sleeps);

		lvSleeepList.setAdapter(adapter);
		SetListViewSelection();

		return builder.create();
	}

	/**
	 * Checks and scrolls to the row whose value equals the current timeout. A timeout not in maps,
	 * such as 45000, leaves nothing checked.
	 */
	private void SetListViewSelection() {

		for (int i = 0; i < maps.length; i++) {
			if (maps[i] == timeout) {
				lvSleeepList.setSelection(i);
				lvSleeepList.setItemChecked(i, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					maps[position]);
		} catch (Exception e) {
			// A failed write is only printed, and the dialog still closes.
			e.printStackTrace();
		}
		this.getDialog().dismiss();
	}
}
