/*
 * The layout is inflated in onCreateView and filled only in onActivityCreated, from the deposit
 * the launch intent carries as a serialized extra. The current and submitted amounts are both
 * formatted, and comparing them decides whether the line with the submitted amount is shown.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.StatusFormatter;
import com.ifs.banking.fiid3958.R;

/**
 * One mobile deposit of the history (extra RDC_SELECTED_TRANSACTION): amount, status, date,
 * account and confirmation number; the amount submitted too when the bank changed it.
 */
public class RDCHistoryDetailFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.rdc_history_detail_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		final RemoteDepositTransaction deposit = (RemoteDepositTransaction) getIntent().getSerializableExtra("RDC_SELECTED_TRANSACTION");
		final String submitted = AppUtils.formatAmount(deposit.getSubmittedAmount().getAmount());
		// A deposit without a current amount takes its submitted amount as current, so the
		// submitted line ends up hidden.
		final String current = deposit.getCurrentAmount() == null ? submitted : AppUtils.formatAmount(deposit.getCurrentAmount().getAmount());
		((TextView) findView(R.id.rdc_detail_amount)).setText(current);
		final TextView submittedView = (TextView) findView(R.id.rdc_detail_submitted);
		submittedView.setText(getString(R.string.rdc_detail_submitted, submitted));
		// The two amounts are compared as formatted text: the submitted line shows only when they
		// differ, e.g. a current 95.00 against a submitted 100.00.
		submittedView.setVisibility(current.equals(submitted) ? View.GONE : View.VISIBLE);
		final TextView status = (TextView) findView(R.id.rdc_detail_status);
		status.setText(StatusFormatter.formatStatus(deposit.getStatus()));
		// The text and the colour both come from the same status value, so they agree.
		status.setTextColor(StatusFormatter.statusColor(context, deposit.getStatus()));
		((TextView) findView(R.id.rdc_detail_date)).setText(DateFormatter.formatDate(deposit.getTransactionDate(), "EEEE, MMMM d, yyyy"));
		((TextView) findView(R.id.rdc_detail_account)).setText(deposit.getAccountName() + " " + deposit.getDisplayAccountNumber());
		((TextView) findView(R.id.rdc_detail_confirmation)).setText(deposit.getConfirmationNumber());
	}
}
