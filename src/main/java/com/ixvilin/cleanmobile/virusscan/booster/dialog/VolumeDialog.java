/*
 * Shows one slider per audio stream (ringer, notification, media, alarm, voice call and system),
 * each with a percent label. initbar sizes each slider to its stream's maximum volume and fills in
 * the current level. It then attaches a listener that writes every slider move straight to the
 * AudioManager and refreshes the label. Changes therefore apply live, and OK and Cancel both just
 * dismiss the dialog without undoing anything.
 */
package com.ixvilin.cleanmobile.virusscan.booster.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

public class VolumeDialog extends DialogFragment {

	private SeekBar skRinger;
	private SeekBar skNotification;
	private SeekBar skMedia;
	private SeekBar skAlarm;
	private SeekBar skVoice;
	private SeekBar skSystem;
	private AudioManager mgr;
	private TextView txtRingerVolume, txtNotiVolume, txtMediaVolume,
			txtAlarmVolume, txtVoiceVolume, txtSystemVolume;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = getActivity().getLayoutInflater().inflate(
				R.layout.volume_dialog_layout, null);
		mgr = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		txtRingerVolume = (TextView) v.findViewById(R.id.txtRingerVolume);
		txtNotiVolume = (TextView) v.findViewById(R.id.txtNotiVolume);
		txtMediaVolume = (TextView) v.findViewById(R.id.txtMediaVolume);
		txtAlarmVolume = (TextView) v.findViewById(R.id.txtAlarmVolume);
		txtVoiceVolume = (TextView) v.findViewById(R.id.txtVoiceVolume);
		txtSystemVolume = (TextView) v.findViewById(R.id.txtSystemVolume);

		skRinger = (SeekBar) v.findViewById(R.id.skRinger);
		skNotification = (SeekBar) v.findViewById(R.id.skNotification);
		skMedia = (SeekBar) v.findViewById(R.id.skMedia);
		skAlarm = (SeekBar) v.findViewById(R.id.skAlarm);
		skVoice = (SeekBar) v.findViewById(R.id.skVoice);
		skSystem = (SeekBar) v.findViewById(R.id.skSystem);

		initbar(skRinger, AudioManager.STREAM_RING, txtRingerVolume);
		initbar(skNotification, AudioManager.STREAM_NOTIFICATION,
				txtNotiVolume);
		initbar(skMedia, AudioManager.STREAM_MUSIC, txtMediaVolume);
		initbar(skAlarm, AudioManager.STREAM_ALARM, txtAlarmVolume);
		initbar(skVoice, AudioManager.STREAM_VOICE_CALL, txtVoiceVolume);
		initbar(skSystem, AudioManager.STREAM_SYSTEM, txtSystemVolume);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		// Cancel does not restore the earlier levels; it dismisses the dialog exactly as OK does.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.setView(v);
		builder.setCancelable(true);

		return builder.create();
	}

	/**
	 * Progress is set before the listener is attached, so loading the current level does not write
	 * it back to the stream.
	 */
	private void initbar(SeekBar bar, final int stream, final TextView txt) {

		bar.setMax(mgr.getStreamMaxVolume(stream));
		bar.setProgress(mgr.getStreamVolume(stream));
		// max is captured once and reused by the listener for every label update.
		final int max = mgr.getStreamMaxVolume(stream);

		SetInitText(stream, txt, max, mgr.getStreamVolume(stream));

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				SetInitText(stream, txt, max, progress);
				// FLAG_PLAY_SOUND plays a short sound at each new level, so dragging gives audible
				// feedback.
				mgr.setStreamVolume(stream, progress,
						AudioManager.FLAG_PLAY_SOUND);
			}
		});
	}

	/**
	 * Builds the label from a stream-specific prefix and the rounded-down percentage; a stream not
	 * listed in the switch leaves the text unchanged.
	 */
	private void SetInitText(int stream, TextView txt, int max, int level) {

		switch (stream) {

		case AudioManager.STREAM_VOICE_CALL: {

			txt.setText("Voice call volume "
					+ calculatePercentage(max, level) + "%");
			break;
		}
		case AudioManager.STREAM_SYSTEM: {

			txt.setText("System volume " + calculatePercentage(max, level)
					+ "%");
			break;
		}
		case AudioManager.STREAM_RING: {

			txt.setText("Ringer volume " + calculatePercentage(max, level)
					+ "%");
			break;
		}
		case AudioManager.STREAM_MUSIC: {

			txt.setText("Media volume " + calculatePercentage(max, level) + "%");
			break;
		}
		case AudioManager.STREAM_ALARM: {

			txt.setText("Alarm volume " + calculatePercentage(max, level) + "%");
			break;
		}
		case AudioManager.STREAM_NOTIFICATION: {

			txt.setText("Notification volume "
					+ calculatePercentage(max, level) + "%");
			break;
		}
		}
	}

	/**
	 * Truncates toward zero: with total 15 and val 7, 7 / 15 * 100 ≈ 46.7 gives 46. A total of 0
	 * returns 0 instead of dividing.
	 */
	private int calculatePercentage(int total, int val) {

		int ret = 0;

		if (total != 0) {
			ret = (int) ((val * 1.0f / total * 100));
		}
		return ret;
	}
}
