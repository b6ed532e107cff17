package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Adding a bill-pay payee; on success the screen closes back to the bill-pay home.
 */
public class AddPayeeActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.add_payee_activity, new int[]{R.id.fragment_add_payee});
		headerConfig.setTitle(R.string.add_payee_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.billPayItem;
	}
}
