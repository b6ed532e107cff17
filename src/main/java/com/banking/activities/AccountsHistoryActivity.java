/*
 * Sets up one account's history screen with its own layout and fragment container, but with the
 * accounts title and navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The transaction history of one account.
 */
public class AccountsHistoryActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.accounts_history_activity, new int[]{R.id.fragment_accounts_history_activity});
		// The title is the accounts one, the same as on AccountDetailActivity, not a
		// history-specific string.
		headerConfig.setTitle(R.string.NavBarTitle_Accounts);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.accountsItem;
	}
}
