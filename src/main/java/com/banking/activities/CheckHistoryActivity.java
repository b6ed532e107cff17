/*
 * Sets up the deposit history screen with its layout, fragment container, history title and
 * rdcItem navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The mobile deposit history.
 */
public class CheckHistoryActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate runs first, as Android requires of an onCreate override, before the
		// layout and title are set.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.rdc_check_history_activity, new int[]{R.id.fragment_rdc_check_history_activity});
		headerConfig.setTitle(R.string.rdc_history_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.rdcItem;
	}
}
