/*
 * Runnable that shows the inactivity alert on the login fragment; restoreSession posts it at the
 * front of the main-thread queue when the intent reports a timeout.
 */
package com.banking.activities.fragment;

import com.ifs.banking.fiid3958.R;

final class InactivityAlertTask implements Runnable {

	final LoginFragment loginFragment;

	InactivityAlertTask(LoginFragment loginFragment) {

		this.loginFragment = loginFragment;
	}

	@Override
	public final void run() {
		loginFragment.showAlert(R.string.AlertMessage_InActivity, R.string.AlertTitle_InActivity);
	}
}
