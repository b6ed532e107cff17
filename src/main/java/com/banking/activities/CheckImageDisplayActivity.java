/*
 * Sets up the check image screen with its layout and fragment container and the check image title.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The front and back images of a check in an account's history.
 */
public class CheckImageDisplayActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.check_image_display_activity, new int[]{R.id.fragment_check_image_display});
		headerConfig.setTitle(R.string.check_image_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// This returns the accounts entry rather than rdcItem, which places the screen in the
		// accounts section alongside AccountsHistoryActivity.
		return NavigationManager.accountsItem;
	}
}
