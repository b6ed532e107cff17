/*
 * Dialog handler that cancels any running fingerprint authentication, closes the dialog and then
 * cancels enrollment in the settings fragment, stopping authentication before enrollment is torn
 * down.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.fingerprint.FingerprintAuthenticator;

final class KeyInvalidatedDialogListener  implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public KeyInvalidatedDialogListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		FingerprintAuthenticator.getInstance().cancelAuthentication();
		dialog.dismiss();
		this.fragment.cancelEnrollment();
	}
}
