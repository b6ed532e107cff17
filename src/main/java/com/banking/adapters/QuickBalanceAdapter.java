/*
 * Adapter over QuickBalanceDataContainer items that draws each account row and, under it, a
 * transaction area. What the area shows depends on whether the account is expanded and on the
 * item's loading, error and list state. Expansion is tracked by account id in the expanded list. A
 * tap calls toggle, which flips expansion, may start a fetch through the fragment's fetcher at the
 * same position, and calls notifyDataSetChanged so getView redraws.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.fragment.AccountTransactionsCallback;
import com.banking.activities.fragment.QuickBalanceFragment;
import com.banking.model.datacontainer.QuickBalanceDataContainer;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;

import di.com.commonmodule.model.Account;
import di.com.commonmodule.model.Transaction;

/**
 * The quick-balance rows: an account's name, number and balances; a tap fetches (once) and shows
 * or hides its recent transactions.
 */
public final class QuickBalanceAdapter extends BaseAdapter
{
	/**
	 * Read directly by getCount and getView, so a change to it shows only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<QuickBalanceDataContainer> items;
	private final Context context;
	private final QuickBalanceFragment fragment;
	/**
	 * Account ids of rows showing their transactions; remove returns whether the id was there,
	 * which toggle uses to tell collapse from expand.
	 */
	private final ArrayList<String> expanded = new ArrayList<String>();

	public QuickBalanceAdapter(Context context, ArrayList<QuickBalanceDataContainer> items, QuickBalanceFragment fragment)
	{
		this.context = context;
		this.items = items;
		this.fragment = fragment;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row keeps views and text from the account it showed before, which is why
		// every field and the transaction area are set again below.
		final View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.quick_balance_row, parent, false);
		final QuickBalanceDataContainer item = items.get(position);
		final Account account = item.getmQuickBalanceData();
		((TextView) row.findViewById(R.id.qb_account_name)).setText(account.displayName + " " + AppUtils.maskAccountNumber(account.accountNumber));
		((TextView) row.findViewById(R.id.qb_current_balance)).setText(AppUtils.formatAmount(account.currentBalance));
		final TextView available = (TextView) row.findViewById(R.id.qb_available_balance);
		// The available line is hidden when the balance is empty, but its text is still set.
		available.setVisibility(AppUtils.isEmpty(account.availableBalance) ? View.GONE : View.VISIBLE);
		available.setText(context.getString(R.string.qb_available, AppUtils.formatAmount(account.availableBalance)));

		final LinearLayout transactions = (LinearLayout) row.findViewById(R.id.qb_transactions);
		// Cleared first so a recycled row doesn't keep lines from another account.
		transactions.removeAllViews();
		// Loading wins over error, then an empty list gives the no-transactions line, otherwise
		// one line per transaction; with a null list and both flags false the area stays empty.
		if (expanded.contains(account.accountId))
		{
			if (item.isShowTransactions())
			{
				addLine(transactions, context.getString(R.string.progress_loading));
			}
			else if (item.isShowTransactionError())
			{
				addLine(transactions, context.getString(R.string.qb_transactions_error));
			}
			else if (item.getmTransactionList() != null && item.getmTransactionList().isEmpty())
			{
				addLine(transactions, context.getString(R.string.No_transaction_found));
			}
			else if (item.getmTransactionList() != null)
			{
				for (Transaction transaction : item.getmTransactionList())
				{
					// Each line is date, description and formatted amount, separated by two
					// spaces.
					addLine(transactions, transaction.date + "  " + transaction.description + "  " + AppUtils.formatAmount(transaction.amount));
				}
			}
		}
		// Set on each bind, so the listener always holds the position this row was last bound to.
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggle(position);
			}
		});
		return row;
	}

	private void addLine(LinearLayout layout, String text)
	{
		final TextView line = new TextView(context);
		line.setText(text);
		layout.addView(line);
	}

	/**
	 * Shows or hides the account's transactions; the first time they show they are fetched with the
	 * account's own client, and a failed fetch is tried again.
	 */
	private void toggle(int position)
	{
		final QuickBalanceDataContainer item = items.get(position);
		final String accountId = item.getmQuickBalanceData().accountId;
		if (expanded.remove(accountId))
		{
			notifyDataSetChanged();
			return;
		}
		expanded.add(accountId);
		// Fetches only when there is no list and no fetch under way, so collapsing and expanding
		// while loading doesn't start a second request.
		if (item.getmTransactionList() == null && !item.isShowTransactions())
		{
			// Sets loading and clears any old error, so the row shows the loading line until the
			// callback reports.
			item.setShowTransactions(true);
			item.setShowTransactionError(false);
			final AccountTransactionsCallback callback = new AccountTransactionsCallback(fragment);
			// The callback is given the account id to say which account the reply belongs to.
			callback.accountId = accountId;
			// The fetcher is picked by position, so transactionFetchers must be in the same order
			// as items: position 2 uses fetcher 2.
			fragment.transactionFetchers.get(position).getTransactions(fragment.credentials, accountId, callback);
		}
		notifyDataSetChanged();
	}
}
