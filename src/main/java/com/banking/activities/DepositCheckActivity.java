/*
 * Sets up the deposit-a-check screen with its layout and one fragment container, the deposit
 * title, and the rdcItem navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Deposit a check: account, amount, pictures, confirmation and result.
 */
public class DepositCheckActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.deposit_check_activity, new int[]{R.id.fragment_deposit_check_activity});
		headerConfig.setTitle(R.string.NavBarTitle_deposit);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// CheckCaptureActivity and CheckHistoryActivity return the same rdcItem, so capture,
		// history and deposit all stay in the deposit section.
		return NavigationManager.rdcItem;
	}
}
