/*
 * Holds the views of one account row, which AccountListAdapter.onCreateViewHolder fills in, and
 * acts as that row's click listener, reporting taps through the adapter's AccountClickListener.
 */
package com.banking.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	/**
	 * Gives the click handler access to the adapter's clickListener.
	 */
	final AccountListAdapter adapter;
	/**
	 * The fields are package-visible so that the adapter can assign and bind them directly.
	 */
	TextView nameText;
	TextView holderText;
	TextView currentBalanceLabel;
	TextView currentBalanceText;
	View availableBalanceRow;
	TextView availableBalanceText;
	TextView availableBalanceLabel;
	View creditLayout;
	View creditStmtBalanceRow;
	TextView creditStmtAmountText;
	View creditDueRow;
	TextView creditMinDueText;
	View creditDueDateRow;
	TextView creditDueDateText;
	View loanLayout;
	View loanDueRow;
	TextView loanDueAmountText;
	View loanDueDateRow;
	TextView loanDueDateText;

	public AccountViewHolder(AccountListAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Passes the holder's adapter position to the adapter's click listener.
		adapter.clickListener.onAccountSelected(getAdapterPosition());
	}
}
