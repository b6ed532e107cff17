package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintAuthenticator;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.fingerprint.FingerprintStatus;

/**
 * Cancel button of the fingerprint prompt.
 */
final class FingerprintDialogCancelListener implements DialogInterface.OnClickListener {
	private final FingerprintLoginFragment fragment;

	FingerprintDialogCancelListener(FingerprintLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		FingerprintEnrollment.getInstance();
		FingerprintAuthenticator authenticatorInstance = FingerprintAuthenticator.getInstance();
		authenticatorInstance.cancelAuthentication();

		// A pending lockout is cleared and sent to the host as AUTHENTICATION_ERROR with code 7.
		if (fragment.failedAttempts == 7)
		{
			fragment.failedAttempts = -1;
			AuthResult result = new AuthResult(
			        null, null, null,
			        FingerprintStatus.AUTHENTICATION_ERROR,
			        null, 7);
			fragment.listener.onAuthResult(result);
		}
		dialog.dismiss();
		// Cleared so a saved state does not reopen the prompt.
		fragment.dialogOpen = false;
	}
}
