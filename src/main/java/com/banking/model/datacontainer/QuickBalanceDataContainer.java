package com.banking.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.model.Account;
import di.com.commonmodule.model.Transaction;

/**
 * One row of the quick balance: the account, its recent transactions once fetched, whether they
 * are being fetched, and whether fetching them failed.
 */
public class QuickBalanceDataContainer
{
	private Account mQuickBalanceData;
	private ArrayList<Transaction> mTransactionList;
	private boolean showTransactions;
	private boolean showTransactionError;

	public Account getmQuickBalanceData()
	{
		return mQuickBalanceData;
	}

	public void setmQuickBalanceData(Account account)
	{
		mQuickBalanceData = account;
	}

	public ArrayList<Transaction> getmTransactionList()
	{
		return mTransactionList;
	}

	public void setmTransactionList(ArrayList<Transaction> transactions)
	{
		mTransactionList = transactions;
	}

	/** True while the transactions are being fetched. */
	public boolean isShowTransactions()
	{
		return showTransactions;
	}

	public void setShowTransactions(boolean showTransactions)
	{
		this.showTransactions = showTransactions;
	}

	public boolean isShowTransactionError()
	{
		return showTransactionError;
	}

	public void setShowTransactionError(boolean showTransactionError)
	{
		this.showTransactionError = showTransactionError;
	}
}
