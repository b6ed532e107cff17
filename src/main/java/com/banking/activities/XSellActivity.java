/*
 * Shows the cross-sell offers in one fragment container under the offers title; with no overrides,
 * navigation and pre-login behaviour stay the base class's.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * The cross-sell offer screen.
 */
public class XSellActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.xsell_activity, new int[]{R.id.fragment_xsell_activity});
		headerConfig.setTitle(R.string.NavBarTitle_Offers);
	}
}
