/*
 * Shows a dialog for screen brightness. A checkbox switches the system brightness mode between
 * automatic and manual, and a 0–255 slider previews a level on the host activity's window.
 * onCreateDialog loads the current system brightness and mode into the controls. Each slider move
 * stores its value in mbrightness and updates the percent label and the window. Only the OK button
 * writes mbrightness to the system brightness setting, while ticking the checkbox writes the mode
 * at once and disables the slider.
 */
package com.ixvilin.cleanmobile.virusscan.booster.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

public class BrightnessDialog extends DialogFragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private CheckBox chkAutoBrightenss = null;
	private SeekBar skBrightness = null;
	/**
	 * brightness is the system value read when the dialog opens; mbrightness is the latest slider
	 * value and is what OK saves.
	 */
	private int brightness, mbrightness;
	private static int MAX_BRIGHTNESS_VALUE = 255;
	private TextView txtBrightness;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = getActivity().getLayoutInflater().inflate(
				R.layout.brightness_dialog_layout, null);
		chkAutoBrightenss = (CheckBox) v.findViewById(R.id.chkAutoBrightenss);
		chkAutoBrightenss.setOnClickListener(this);

		skBrightness = (SeekBar) v.findViewById(R.id.skBrightness);
		skBrightness.setOnSeekBarChangeListener(this);
		// With a max of 255, slider progress equals the system brightness value directly, with no
		// scaling.
		skBrightness.setMax(MAX_BRIGHTNESS_VALUE);
		skBrightness.setKeyProgressIncrement(1);
		// The label is looked up after the seek listener is attached, so any callback in between
		// would see it null; this is why onProgressChanged checks it.
		txtBrightness = (TextView) v.findViewById(R.id.txtBrightness);

		builder.setView(v);
		builder.setCancelable(true);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Saves the slider value. Closing by back or an outside touch skips this,
						// leaving the system setting unchanged while the window keeps the
						// previewed level.
						setBrightness(mbrightness);
						dialog.dismiss();
					}
				});

		try {
			// Get the current system brightness
			brightness = Settings.System.getInt(getActivity()
					.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// setProgress also fires onProgressChanged, so mbrightness and the window start at the
			// current system value; if the setting is missing, brightness stays 0.
			skBrightness.setProgress(brightness);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// For example, a brightness of 128 gives 128 / 255 * 100 ≈ 50.2, shown as "50 %".
		float val = (brightness / 255.0f) * 100;
		txtBrightness.setText((int) val + " %");
		chkAutoBrightenss
				.setChecked(getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		if (chkAutoBrightenss.isChecked())
			skBrightness.setEnabled(false);
		else
			skBrightness.setEnabled(true);

		return builder.create();
	}

	/**
	 * Returns the system brightness mode, treating a missing setting as automatic, which makes the
	 * checkbox start ticked and the slider disabled.
	 */
	private int getBrightnessMode() {
		int val;

		try {
			val = Settings.System.getInt(getActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			val = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		}
		return val;
	}

	private void setAutomaticBrightness() {
		try {
			Settings.System
					.putInt(getActivity().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setManualBrightness() {
		try {
			Settings.System
					.putInt(getActivity().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checkbox clicks write the mode to system settings immediately rather than waiting for OK.
	 */
	@Override
	public void onClick(View v) {
		if (chkAutoBrightenss.isChecked()) {
			skBrightness.setEnabled(false);
			setAutomaticBrightness();
		} else {
			skBrightness.setEnabled(true);
			setManualBrightness();
		}
	}

	private void setBrightness(int brightness) {
		try {
			Settings.System
					.putInt(getActivity().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.mbrightness = progress;
		float val = (mbrightness / 255.0f) * 100;
		if (txtBrightness != null)
			txtBrightness.setText((int) val + " %");

		Window window = getActivity().getWindow();

		// Setting the brightness of the screen to proper progess value
		WindowManager.LayoutParams layout = window.getAttributes();
		// Window brightness is a 0–1 fraction, for example 128 / 255 ≈ 0.50, and it affects only
		// this activity's window.
		layout.screenBrightness = (float) mbrightness
				/ (float) MAX_BRIGHTNESS_VALUE;
		window.setAttributes(layout);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
