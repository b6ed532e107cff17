/*
 * Turns a quick-balance reply into a listener call. Which constructor ran fixes the kind of call:
 * exactly one listener field is set, and every branch chooses by testing accountsListener. A reply
 * is parsed into Account or Transaction objects. A transport failure is mapped through
 * ApiError.forStatus. An unreadable or empty list becomes NO_ACCOUNTS or NO_TRANSACTIONS.
 */
package com.banking.apigeeconnectionmodule.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.callback.AccountsListener;
import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.callback.TransactionsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import di.com.commonmodule.model.Account;
import di.com.commonmodule.model.Transaction;

/**
 * Reads a quick-balance reply (JSON: {"accounts": [...]} or {"transactions": [...]}) and tells the
 * listener; an empty or unreadable list is NO_ACCOUNTS or NO_TRANSACTIONS.
 */
public final class ApiResponseListener implements Response.Listener<String>, Response.ErrorListener
{
	private final Context context;
	private final AccountsListener accountsListener;
	private final TransactionsListener transactionsListener;

	public ApiResponseListener(Context context, AccountsListener listener)
	{
		this.context = context;
		this.accountsListener = listener;
		this.transactionsListener = null;
	}

	public ApiResponseListener(Context context, TransactionsListener listener)
	{
		this.context = context;
		this.accountsListener = null;
		this.transactionsListener = listener;
	}

	@Override
	public void onResponse(String response)
	{
		try
		{
			if (accountsListener != null)
			{
				// getJSONArray throws when the "accounts" key is missing, which ends in the catch
				// below.
				final JSONArray list = new JSONObject(response).getJSONArray("accounts");
				final ArrayList<Account> accounts = new ArrayList<Account>();
				for (int i = 0; i < list.length(); i++)
				{
					final JSONObject item = list.getJSONObject(i);
					final Account account = new Account();
					// accountId and accountType are required: getString throws when either is
					// missing, so the whole reply fails. The other fields use optString and become
					// "" when absent.
					account.accountId = item.getString("accountId");
					account.accountType = item.getString("accountType");
					account.displayName = item.optString("displayName");
					account.accountNumber = item.optString("accountNumber");
					account.currentBalance = item.optString("currentBalance");
					account.availableBalance = item.optString("availableBalance");
					accounts.add(account);
				}
				// A reply with an empty array is reported as an error, not as a loaded empty list.
				if (accounts.isEmpty())
				{
					accountsListener.onAccountsError(ApiError.NO_ACCOUNTS);
				}
				else
				{
					accountsListener.onAccountsLoaded(accounts);
				}
			}
			else
			{
				final JSONArray list = new JSONObject(response).getJSONArray("transactions");
				final ArrayList<Transaction> transactions = new ArrayList<Transaction>();
				for (int i = 0; i < list.length(); i++)
				{
					final JSONObject item = list.getJSONObject(i);
					final Transaction transaction = new Transaction();
					transaction.date = item.optString("date");
					transaction.description = item.optString("description");
					transaction.amount = item.optString("amount");
					transactions.add(transaction);
				}
				if (transactions.isEmpty())
				{
					transactionsListener.onTransactionsError(ApiError.NO_TRANSACTIONS);
				}
				else
				{
					transactionsListener.onTransactionsLoaded(transactions);
				}
			}
		}
		catch (JSONException | RuntimeException e)
		{
			// The catch also covers runtime exceptions thrown from the listener callbacks inside
			// the try, and these also become a NO_ACCOUNTS or NO_TRANSACTIONS error call.
			onError(accountsListener != null ? ApiError.NO_ACCOUNTS : ApiError.NO_TRANSACTIONS);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// For example, a 403 reply gives FORBIDDEN_ACCESS, and a failure with no network response
		// gives TIMEOUT_ERROR.
		onError(ApiError.forStatus(error));
	}

	/**
	 * This routes the error to whichever listener the constructor set.
	 */
	private void onError(ApiError error)
	{
		if (accountsListener != null)
		{
			accountsListener.onAccountsError(error);
		}
		else
		{
			transactionsListener.onTransactionsError(error);
		}
	}
}
