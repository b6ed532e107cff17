/*
 * Dialog button handler that unchecks the fingerprint switch with setCheckedReal and then
 * dismisses the dialog, leaving the switch off once the dialog closes.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RevertCheckboxListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public RevertCheckboxListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.fragment.fingerPrintSwitch.setCheckedReal(false);
		dialog.dismiss();
	}
}
