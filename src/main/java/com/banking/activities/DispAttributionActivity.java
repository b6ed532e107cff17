/*
 * Sets up the map terms screen with its layout, fragment container and the locations title, and
 * marks it as a pre-login screen.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * The terms of the locations map, shown before its first use.
 */
public class DispAttributionActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.disp_attribution_activity, new int[]{R.id.fragment_disp_attribution_activity});
		headerConfig.setTitle(R.string.locations);
	}

	/**
	 * This returns true, as ForgotPasswordActivity also does, so the screen counts as reachable
	 * before login.
	 */
	@Override
	protected boolean isPreLoginScreen()
	{
		return true;
	}
}
