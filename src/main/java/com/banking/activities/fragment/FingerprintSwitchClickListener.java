/*
 * Handles taps on the fingerprint settings switch, branching on session and switch state. When
 * logged out, a checked switch opens the disable-all dialog and an unchecked one opens the
 * login-to-enable dialog. When logged in and checked, an enrolled device not using fingerprint
 * login is unenrolled at once and one using it gets the logout dialog; otherwise the disable-all
 * dialog opens. When logged in and unchecked, enrollment begins.
 */
package com.banking.activities.fragment;

import com.banking.session.AppSession;
import android.view.View;

import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

final class FingerprintSwitchClickListener  implements View.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public FingerprintSwitchClickListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		if (!AppSession.getInstance().loggedIn) {
			if (this.fragment.fingerPrintSwitch.isChecked()) {
				AppUtils.logTrace();
				this.fragment.showDialog(this.fragment.disableAllDialogId);
			}
			else {
				this.fragment.showDialog(this.fragment.loginToEnableDialogId);
			}
		} else if (this.fragment.fingerPrintSwitch.isChecked()) {
			String preferredLoginMode = PreferencesStore.getString("preferred_login_mode");
			if (FingerprintEnrollment.getInstance().isDeviceEnrolled() && !"fingerprint_login".equals(preferredLoginMode))
			{
				FingerprintEnrollment.getInstance().unenrollLocal();
				this.fragment.updateSwitchState();
			}
			else {
				if (FingerprintEnrollment.getInstance().isDeviceEnrolled() && "fingerprint_login".equals(preferredLoginMode))
					this.fragment.showDialog(this.fragment.logoutDialogId);
				else
					this.fragment.showDialog(this.fragment.disableAllDialogId);
			}
		}
		else this.fragment.beginEnrollment();
	}
}
