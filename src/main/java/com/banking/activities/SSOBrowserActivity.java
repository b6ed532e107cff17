/*
 * Opens a partner site in one fragment container, titled from the caller's intent, and reports no
 * navigation item of its own.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

/**
 * A partner site opened with signed-on headers.
 */
public class SSOBrowserActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sso_browser_activity, new int[]{R.id.fragment_sso_browser_activity});
		// The caller's KEY_SSO_WEBVIEW_TITLE extra is passed along with the generic website title
		// resource; a missing extra arrives as null.
		setTitle(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"), R.string.NavBarTitle_Website);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return null;
	}
}
