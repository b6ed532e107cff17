/*
 * Dismisses the dialog whose button was pressed and does nothing else, so the fragment's switch
 * and enrollment stay as they were.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

//Close the dialog listener
final class DismissWarningListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	DismissWarningListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
