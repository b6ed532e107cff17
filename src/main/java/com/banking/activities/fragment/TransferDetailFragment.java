/*
 * Fills the transfer confirmation from string extras of the launching intent and wires its two
 * buttons. The extra keys, spaces included such as "from Account", must match the ones the sending
 * screen puts.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.controller.BaseFragment;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The confirmation of a transfer: From, To and amount as TransferFragment passes them, then
 * another transfer or back to the accounts.
 */
public class TransferDetailFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.transfer_detail_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A missing extra comes back null from getStringExtra; the amount, from the "Transfer
		// Account" extra, goes through formatAmount before display.
		final Intent intent = getIntent();
		((TextView) findView(R.id.transfer_detail_from)).setText(intent.getStringExtra("from Account"));
		((TextView) findView(R.id.transfer_detail_from_number)).setText(intent.getStringExtra("displayFromAccNumber"));
		((TextView) findView(R.id.transfer_detail_to)).setText(intent.getStringExtra("to Account"));
		((TextView) findView(R.id.transfer_detail_to_number)).setText(intent.getStringExtra("displayToAccNumber"));
		((TextView) findView(R.id.transfer_detail_amount)).setText(AppUtils.formatAmount(intent.getStringExtra("Transfer Account")));
		// Both button listeners take this fragment, so they act through it.
		findView(R.id.Btn_MakeAnotherTransfer).setOnClickListener(new TransferAnotherListener(this));
		findView(R.id.Btn_GoToAccounts).setOnClickListener(new TransferToAccountDetailListener(this));
	}
}
