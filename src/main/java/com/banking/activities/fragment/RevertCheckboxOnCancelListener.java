/*
 * Resets the fingerprint switch to unchecked through setCheckedReal before closing the dialog; it
 * runs as a button click handler, not as a dialog cancel listener.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RevertCheckboxOnCancelListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public RevertCheckboxOnCancelListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.fragment.fingerPrintSwitch.setCheckedReal(false);
		dialog.dismiss();
	}
}
