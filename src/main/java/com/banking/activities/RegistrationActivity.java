/*
 * Hosts the bank's sign-up page in one fragment container under the sign-up title, and marks
 * itself as a pre-login screen.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * Sign-up: the bank's registration page.
 */
public class RegistrationActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.registration_activity, new int[]{R.id.fragment_registration_activity});
		headerConfig.setTitle(R.string.login_sign_up);
	}

	@Override
	protected boolean isPreLoginScreen()
	{
		// True, as in QuickBalanceActivity, so this screen reports itself as one reached before
		// any login.
		return true;
	}
}
