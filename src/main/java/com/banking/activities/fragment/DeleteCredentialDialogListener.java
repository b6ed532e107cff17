/*
 * OK handler for the error dialog shown for the listed server error codes; it tells the host
 * activity that the alternate credential was deleted by passing an AuthResult with status
 * ALTERNATE_CREDENTIALS_DELETE, or reports nothing without a host.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintStatus;

final class DeleteCredentialDialogListener  implements DialogInterface.OnClickListener {
	private final FingerprintLoginFragment fragment;

	public DeleteCredentialDialogListener(FingerprintLoginFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.fragment.listener != null)
		{
			AuthResult result = new AuthResult();
			result.status = FingerprintStatus.ALTERNATE_CREDENTIALS_DELETE;
			this.fragment.listener.onAuthResult(result);
		}
	}
}
