/*
 * Shows a transfer's confirmation in its own fragment container under the detail title, reported
 * under the same transfers navigation item as TransferActivity.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The confirmation of a transfer.
 */
public class TransferDetailActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.transfer_detail_activity, new int[]{R.id.fragment_transfer_detail_activity});
		headerConfig.setTitle(R.string.transfer_detail_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// Sharing transfersItem with TransferActivity keeps both transfer screens under one
		// navigation entry.
		return NavigationManager.transfersItem;
	}
}
