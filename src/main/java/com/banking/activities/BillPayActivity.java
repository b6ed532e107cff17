package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.listeners.FragmentHost;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Bill pay: payees and scheduled payments. The layout places BillPayFragment on a phone and
 * BillPayFragmentTab on a tablet (layout-sw600dp), both under fragment_billpay_activity.
 */
public class BillPayActivity extends IFSActivityController implements FragmentHost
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
