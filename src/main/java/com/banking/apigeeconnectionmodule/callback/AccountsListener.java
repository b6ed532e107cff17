package com.banking.apigeeconnectionmodule.callback;

import di.com.commonmodule.model.Account;

import java.util.ArrayList;

/**
 * Told the quick-balance accounts, or why they could not be had.
 */
public interface AccountsListener
{
	void onAccountsLoaded(ArrayList<Account> accounts);

	void onAccountsError(ApiError error);
}
