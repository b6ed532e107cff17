/*
 * Dialog button handler that closes the dialog it is attached to and takes no further action.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	DismissAlertListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
