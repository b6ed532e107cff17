package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * The password change that follows a login with a temporary password.
 */
public class PasswordResetActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		headerConfig.setTitle(R.string.password_change_title);
		setContentLayout(R.layout.password_reset_activity, new int[]{R.id.fragment_password_reset});
	}
}
