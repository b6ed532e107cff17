package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Bill pay: payees and payments.
 */
public class BillPayActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.billpay_activity, new int[]{R.id.fragment_billpay_activity});
		headerConfig.setTitle(R.string.NavBarTitle_PayBills);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.billPayItem;
	}
}
