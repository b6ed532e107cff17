package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Transfers between the user's accounts.
 */
public class TransferActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.transfer_activity, new int[]{R.id.fragment_transfer_activity});
		headerConfig.setTitle(R.string.NavBarTitle_Transfers);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.transfersItem;
	}
}
