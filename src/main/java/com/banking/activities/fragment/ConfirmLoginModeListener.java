/*
 * Handles confirming the login-mode dialog: it unenrolls fingerprint locally, updates the
 * fragment's switch, then signs out if the user was logged in with fingerprint as the preferred
 * mode.
 */
package com.banking.activities.fragment;

import com.banking.session.AppSession;
import android.content.DialogInterface;

import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.utils.PreferencesStore;

final class ConfirmLoginModeListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	ConfirmLoginModeListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		String preferredLoginMode = PreferencesStore.getString("preferred_login_mode");
		// Taken before unenrolling, so the later check sees the mode as it was when the dialog was
		// confirmed.
		boolean wasLoginSetToFp = AppSession.getInstance().loggedIn && "fingerprint_login".equals(preferredLoginMode);

		FingerprintEnrollment.getInstance().unenrollLocal();
		fragment.updateSwitchState();

		if (AppSession.getInstance().loggedIn && wasLoginSetToFp) {
			fragment.signOut();
		}
	}
}
