package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * The quick balance, opened from the login screen before any login.
 */
public class QuickBalanceActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.quick_balance_activity, null);
		headerConfig.setTitle(R.string.settings_quick_balance);
	}

	@Override
	protected boolean isPreLoginScreen()
	{
		return true;
	}
}
