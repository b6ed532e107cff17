/*
 * OK handler for the login fragment's generic error dialog; it reports an AuthResult with status
 * SERVER_ERROR to the host activity, and nothing is reported when the fragment has no host
 * callback.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintStatus;

final class ServerErrorDialogListener implements DialogInterface.OnClickListener {
	private final FingerprintLoginFragment fragment;

	ServerErrorDialogListener(FingerprintLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		if (fragment.listener != null) {
			AuthResult result = new AuthResult();
			result.status = FingerprintStatus.SERVER_ERROR;
			fragment.listener.onAuthResult(result);
		}
	}
}
