/*
 * Unchecks the fingerprint switch through setCheckedReal, closes the dialog, launches the login
 * screen and finishes the current activity, so the user lands on login.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class ReturnToLoginListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	ReturnToLoginListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		fragment.fingerPrintSwitch.setCheckedReal(false);
		dialog.dismiss();
		Intent intent = new Intent(fragment.context, LoginActivity.class);
		fragment.startActivity(intent);
		fragment.finishActivity();
	}
}
