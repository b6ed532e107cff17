/*
 * Shows the terms still to be accepted in one fragment container under the terms title; it
 * overrides neither the navigation item nor the pre-login flag, so both stay as the base class
 * sets them.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid3958.R;

/**
 * The terms and conditions the customer has still to accept.
 */
public class TermsConditionsActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.terms_conditions_activity, new int[]{R.id.fragment_terms_conditions_activity});
		headerConfig.setTitle(R.string.terms_and_conditions_title);
	}
}
