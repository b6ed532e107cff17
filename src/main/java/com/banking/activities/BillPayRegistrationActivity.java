/*
 * Sets up the bill-pay enrolment screen with its layout and one fragment container, the enrolment
 * title, and the bill-pay navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Enrolment in bill pay: the bank's enrolment page; on success bill pay opens.
 */
public class BillPayRegistrationActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.billpay_registration_activity, new int[]{R.id.fragment_billpay_registration});
		headerConfig.setTitle(R.string.billpay_registration_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// BillPayActivity and AddPayeeActivity return the same billPayItem, so enrolment counts as
		// part of the bill-pay section.
		return NavigationManager.billPayItem;
	}
}
