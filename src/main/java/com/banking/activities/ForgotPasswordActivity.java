/*
 * Sets up the credential recovery screen with its layout, fragment container and title, and marks
 * it as a pre-login screen.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * Credential recovery: the bank's recovery page.
 */
public class ForgotPasswordActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.forgot_password_activity, new int[]{R.id.fragment_forgot_password_activity});
		headerConfig.setTitle(R.string.forgot_password_label);
	}

	@Override
	protected boolean isPreLoginScreen()
	{
		// This returns true, as DispAttributionActivity does, since recovery is used before the
		// user can log in.
		return true;
	}
}
