/*
 * Login button handler: it stores fingerprint_login as the preferred login mode, so later
 * creations of the login fragment auto-open the prompt, then opens the fingerprint prompt now.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

final class LoginButtonListener implements View.OnClickListener {
	private final FingerprintLoginFragment fragment;

	LoginButtonListener(FingerprintLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(View view) {
		AppUtils.logTrace();
		PreferencesStore.putString("preferred_login_mode", "fingerprint_login");
		fragment.showFingerprintDialog();
	}
}
