/*
 * Sets up the check picture-taking screen with its layout and fragment container, the capture
 * title, and the mobile deposit navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Takes and processes the picture of one side of a check.
 */
public class CheckCaptureActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.check_capture_activity, new int[]{R.id.fragment_check_capture_activity});
		headerConfig.setTitle(R.string.rdc_capture_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// DepositCheckActivity and CheckHistoryActivity return the same rdcItem, which groups the
		// deposit screens under one navigation item.
		return NavigationManager.rdcItem;
	}
}
