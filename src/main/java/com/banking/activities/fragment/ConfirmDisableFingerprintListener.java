/*
 * Handles confirming the disable dialog: it removes the local fingerprint enrollment, refreshes
 * the settings switch, and signs out a logged-in user whose preferred login mode was fingerprint.
 */
package com.banking.activities.fragment;

import com.banking.session.AppSession;
import android.content.DialogInterface;

import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.utils.PreferencesStore;

final class ConfirmDisableFingerprintListener implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	ConfirmDisableFingerprintListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		String preferredLoginMode = PreferencesStore.getString("preferred_login_mode");
		// Read before unenrollLocal runs, so the sign-out decision uses the mode that was in force
		// when the user confirmed.
		boolean wasLoginSetToFp = AppSession.getInstance().loggedIn && "fingerprint_login".equals(preferredLoginMode);

		FingerprintEnrollment.getInstance().unenrollLocal();
		fragment.updateSwitchState();

		if (AppSession.getInstance().loggedIn && wasLoginSetToFp) {
			fragment.signOut();
		}
	}
}
