package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.listeners.FragmentHost;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * A payment's detail on a phone (PaymentDetailFragment: "index", "KEY_FROM_BILLSCREEN"), the list
 * of scheduled payments on a tablet (PaymentDetailFragmentTab: "IS COME FROM BILL PAY",
 * "PAYEE ID FOR DETAIL", ...). The layout picks the fragment; both sit under
 * fragment_payment_detail_activity.
 */
public class PaymentDetailActivity extends IFSActivityController implements FragmentHost
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.payment_detail_activity, new int[]{R.id.fragment_payment_detail_activity});
		headerConfig.setTitle(R.string.NavBarTitle_PayBills);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.billPayItem;
	}
}
