/*
 * Builds the camera check-deposit entry screen from one layout with its fragment container, the
 * deposit title and the deposit navigation item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Deposit a check with the camera.
 */
public class RDCGetStartedActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.rdc_activity, new int[]{R.id.fragment_rdc_activity});
		headerConfig.setTitle(R.string.NavBarTitle_deposit);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// Each deposit screen here, this one included, returns rdcItem, so they all report the
		// same navigation item.
		return NavigationManager.rdcItem;
	}
}
