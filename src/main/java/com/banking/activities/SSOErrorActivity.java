/*
 * Shows that a partner site could not be loaded, reading the same title extra as
 * SSOBrowserActivity and likewise reporting no navigation item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

/**
 * A partner site that could not be loaded.
 */
public class SSOErrorActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sso_error_activity, new int[]{R.id.fragment_sso_error_activity});
		// Same extra key and title resource as SSOBrowserActivity, so a caller must supply the
		// title under KEY_SSO_WEBVIEW_TITLE for either screen.
		setTitle(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"), R.string.NavBarTitle_Website);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return null;
	}
}
