/*
 * Dialog click handler whose only effect is closing the dialog that delivered the click; no
 * fragment state changes.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DismissOptionDialogListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	DismissOptionDialogListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
