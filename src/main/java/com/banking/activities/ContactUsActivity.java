/*
 * Sets up the contact-us screen with its layout, fragment container and contact-us title, under
 * the More navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Contact the bank, and more.
 */
public class ContactUsActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate runs first, as Android requires of an onCreate override.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.contact_us_activity, new int[]{R.id.fragment_contact_us_activity});
		headerConfig.setTitle(R.string.NavBarTitle_ContactUs);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.moreItem;
	}
}
