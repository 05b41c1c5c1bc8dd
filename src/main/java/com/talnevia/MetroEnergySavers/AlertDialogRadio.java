/*
 * Shows a single-choice list of the two genders, preselected from the "position" argument, and
 * reports the choice only when OK is pressed; Cancel just closes.
 */
package com.talnevia.MetroEnergySavers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Gender choice dialog. The chosen value goes to the listener that was set, or else to the activity
 * when it implements AlertPositiveListener.
 */
public class AlertDialogRadio extends DialogFragment {

	public interface AlertPositiveListener {
		void onPositiveClick(String selected);
	}

	static final String[] genders = { "Male", "Female" };
	private AlertPositiveListener alertPositiveListener;
	private int position;

	public void setAlertPositiveListener(AlertPositiveListener listener) {
		alertPositiveListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (alertPositiveListener == null) {
			// When no listener was set, the host activity must implement AlertPositiveListener, or
			// this cast throws.
			alertPositiveListener = (AlertPositiveListener) getActivity();
		}
		// Needs an arguments bundle: 0 selects Male, 1 Female, and a missing key gives 0.
		position = getArguments().getInt("position");
		return new AlertDialog.Builder(getActivity())
				.setTitle("Select Gender")
				.setSingleChoiceItems(genders, position, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only remembered here; nothing is reported until OK.
						position = which;
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the label text, not the index.
						alertPositiveListener.onPositiveClick(genders[position]);
					}
				})
				.setNegativeButton("Cancel", null)
				.create();
	}
}
