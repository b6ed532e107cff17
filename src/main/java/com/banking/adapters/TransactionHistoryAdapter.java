/*
 * Fills the rows of a transaction list from a list of history items. getView reuses or inflates a
 * row and sets each of its fields. The fields are the date, or a pending label; the description; a
 * check-number or memo line that is hidden when empty; the signed, coloured amount; the
 * check-image mark; and the running balance. The public showRunningBalance flag is shared state
 * that getView reads on every call.
 */
package com.banking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * Rows of an account's transactions: date (or "Pending"), description, check number or memo,
 * amount (debits negative) with the check-image mark, and the running balance when
 * showRunningBalance is set.
 */
public final class TransactionHistoryAdapter extends BaseAdapter
{
	/**
	 * This is read only when a row is bound, so rows already on screen keep their balance
	 * visibility until the list rebinds them, e.g. after notifyDataSetChanged.
	 */
	public boolean showRunningBalance;

	private final Context context;

	private final List<HistoryItem> items;

	public TransactionHistoryAdapter(Context context, List<HistoryItem> items, Account account)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public HistoryItem getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so an item's id shifts when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A reused row still holds the previous item's values, so every field below is set on each
		// call, including each visibility, or an old memo or icon would show on the new item.
		final View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.transaction_history_row, parent, false);
		final HistoryItem item = items.get(position);

		((TextView) row.findViewById(R.id.transaction_date)).setText(item.isPending()
				? context.getString(R.string.history_pending) : DateFormatter.formatDate(item.getTransactionDate(), "MM/dd"));
		((TextView) row.findViewById(R.id.transaction_description)).setText(item.getDescription());

		// A check number takes the place of the memo: with check "1042" the line shows the
		// formatted check string, and the memo appears only when there is no check number.
		final String detail = !TextUtils.isEmpty(item.getCheckNumber())
				? context.getString(R.string.history_check_number, item.getCheckNumber()) : item.getMemo();
		final TextView memo = (TextView) row.findViewById(R.id.transaction_memo);
		memo.setText(detail);
		memo.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);

		// Non-credit amounts are shown negative, so "25.00" becomes "-25.00". An amount already
		// starting with "-" is kept as it is rather than becoming "--25.00", and credits pass
		// unchanged.
		final String amount = item.getCreditTransaction() || item.getAmount().startsWith("-") ? item.getAmount()
				: "-" + item.getAmount();
		final TextView amountView = (TextView) row.findViewById(R.id.transaction_amount);
		amountView.setText(AppUtils.formatAmount(amount));
		// The spoken description uses the same signed string, so screen readers hear the sign that
		// is shown.
		amountView.setContentDescription(AccessibilityUtils.describeAmount(amount));
		amountView.setTextColor(context.getResources().getColor(item.getCreditTransaction()
				? R.color.account_primary_amount : R.color.account_name_text));

		row.findViewById(R.id.transaction_check_icon).setVisibility(item.hasCheckImage() ? View.VISIBLE : View.GONE);

		final TextView balance = (TextView) row.findViewById(R.id.transaction_running_balance);
		// The text is set even while hidden, so flipping showRunningBalance needs only a rebind.
		balance.setText(AppUtils.formatAmount(item.getAccountRunningBalance()));
		balance.setVisibility(showRunningBalance ? View.VISIBLE : View.GONE);
		return row;
	}
}
