/*
 * Dialog button handler that only dismisses the dialog, changing no enrollment, switch or session
 * state.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DismissEnrollDialogListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public DismissEnrollDialogListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
