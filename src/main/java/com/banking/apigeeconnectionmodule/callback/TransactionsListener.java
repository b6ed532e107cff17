package com.banking.apigeeconnectionmodule.callback;

import di.com.commonmodule.model.Transaction;

import java.util.ArrayList;

/**
 * Told an account's recent transactions, or why they could not be had.
 */
public interface TransactionsListener
{
	void onTransactionsLoaded(ArrayList<Transaction> transactions);

	void onTransactionsError(ApiError error);
}
