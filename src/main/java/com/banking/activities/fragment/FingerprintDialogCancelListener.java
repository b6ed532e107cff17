/*
 * Handles the cancel button of the fingerprint login prompt. It stops the running fingerprint
 * authentication and forwards any lockout recorded by the login fragment to the host. It then
 * closes the prompt and clears the fragment's open flag, so saved state will not reopen it.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;

import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintAuthenticator;
import com.banking.fingerprint.FingerprintStatus;

final class FingerprintDialogCancelListener implements DialogInterface.OnClickListener {
	private final FingerprintLoginFragment fragment;

	FingerprintDialogCancelListener(FingerprintLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		FingerprintAuthenticator.getInstance().cancelAuthentication();

		// A pending lockout is cleared and sent to the host as AUTHENTICATION_ERROR with the
		// lockout code.
		if (fragment.pendingErrorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
		{
			// Reset before reporting so the same lockout is forwarded only once.
			fragment.pendingErrorCode = -1;
			AuthResult result = new AuthResult(
			        null, null, null,
			        FingerprintStatus.AUTHENTICATION_ERROR,
			        null, FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
			fragment.listener.onAuthResult(result);
		}
		dialog.dismiss();
		fragment.dialogOpen = false;
	}
}
