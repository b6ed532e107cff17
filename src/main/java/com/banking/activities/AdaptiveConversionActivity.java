package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * Adaptive conversion: the bank's page that turns the login the app holds into the bank's new
 * kind, then logs in with it.
 */
public class AdaptiveConversionActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		headerConfig.setTitle(R.string.adaptive_conversion_title);
		setContentLayout(R.layout.adaptive_conversion_activity, new int[]{R.id.fragment_adaptive_conversion});
	}

	@Override
	protected boolean isPreLoginScreen()
	{
		return true;
	}
}
