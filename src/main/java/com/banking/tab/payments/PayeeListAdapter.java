/*
 * Binds each Payee to a billpay_list_item row, reusing recycled rows through a PayeeViewHolder
 * stored as the row's tag. getCount, getItem and getView all read the list passed to the
 * constructor directly. The public sorted flag is read on every bind. It swaps which of two
 * backgrounds goes to the payee area and which to the last-payment area, so a change to it shows
 * only as rows are bound again.
 */
package com.banking.tab.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public final class PayeeListAdapter extends ArrayAdapter {

	private Context context;
	/**
	 * The same list given to the ArrayAdapter superclass; counts and lookups here go straight to
	 * it.
	 */
	private List<Payee> payees;
	/**
	 * Public and read only inside getView, so setting it affects each row the next time that row
	 * is bound.
	 */
	public boolean sorted;

	@Override
	public Object getItem(int position) {
		// Returns the Payee at that position; a position outside the list throws from List.get.
		return getPayee(position);
	}

	public PayeeListAdapter(Context context, List<Payee> payee) {
		super(context, 0, payee);
		this.context = context;
		payees = payee;
	}

	@Override
	public int getCount() {
		return payees.size();
	}

	private Payee getPayee(int position) {
		return payees.get(position);
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		final Payee payee = getPayee(position);

		PayeeViewHolder viewHolder;

		// A null view means a fresh row. The holder caches its child lookups so that later binds
		// of a recycled row skip findViewById.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(R.layout.billpay_list_item, null);

			viewHolder = new PayeeViewHolder();

			viewHolder.accountName = (TextView) view.findViewById(R.id.txt_accountName);

			viewHolder.accountNumber = (TextView) view.findViewById(R.id.txt_accountNo);

			viewHolder.lastPaymentDate = (TextView) view.findViewById(R.id.txt_lastpaymentDate);

			viewHolder.lastPaymentAmount = (TextView) view.findViewById(R.id.txt_lastPayment);

			viewHolder.scheduledIcon = (ImageView) view.findViewById(R.id.img_schduledPayment);

			viewHolder.separator = view.findViewById(R.id.bill_pay_seprator);

			viewHolder.payeeLayout = (LinearLayout) view.findViewById(R.id.payeeLayout);

			viewHolder.lastPaymentLayout = (LinearLayout) view.findViewById(R.id.lastPaymentLayout);

			view.setTag(viewHolder);
		} else {
			viewHolder = (PayeeViewHolder) view.getTag();
		}

		// Every field below is set on both branches because a recycled row still shows the
		// previous payee's values.
		viewHolder.accountName.setText(payee.getPayeeDisplayName());

		// The bracketed number is shown only when the trimmed number formats to non-null,
		// non-empty text; a null or blank number clears the field.
		if (payee.getPayeeAccNumber() != null && AppUtils.formatAccountNumber(payee.getPayeeAccNumber().trim()) != null
				&& AppUtils.formatAccountNumber(payee.getPayeeAccNumber().trim()).length() > 0) {
			viewHolder.accountNumber.setText(context.getResources().getString(R.string.bracket_account_number_txt,
					AppUtils.formatAccountNumber(payee.getPayeeAccNumber())));
		} else
			viewHolder.accountNumber.setText("");

		if (payee.getLastPaymentDate() != null) {
			viewHolder.lastPaymentDate.setText(DateFormatter.formatDisplayDate(payee.getLastPaymentDate()));
		} else {
			viewHolder.lastPaymentDate.setText("");
		}

		// If either the amount or the date is empty, the no_recent text replaces the amount and
		// the date and separator are hidden. Otherwise both are made visible again, undoing a hide
		// left on a recycled row.
		if (AppUtils.isEmpty(payee.getLastPaymentAmount()) || AppUtils.isEmpty(payee.getLastPaymentDate())) {
			viewHolder.lastPaymentAmount.setText(context.getResources().getString(R.string.no_recent));
			viewHolder.lastPaymentDate.setVisibility(View.GONE);
			viewHolder.separator.setVisibility(View.GONE);
		} else {
			viewHolder.lastPaymentAmount.setText(AppUtils.formatAmount(payee.getLastPaymentAmount()));
			viewHolder.lastPaymentDate.setVisibility(View.VISIBLE);
			viewHolder.separator.setVisibility(View.VISIBLE);
		}

		// The scheduled icon appears only for payees that have a scheduled payment.
		if (payee.isSchedulePayment()) {

			viewHolder.scheduledIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.scheduledIcon.setVisibility(View.GONE);
		}

		// The two backgrounds are always assigned as a pair, so one area has the sort background
		// and the other the default one.
		if (sorted) {
			viewHolder.payeeLayout.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listitemsortbackground));
			viewHolder.lastPaymentLayout.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listitemdefaultbackground));
		} else {
			viewHolder.payeeLayout.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listitemdefaultbackground));
			viewHolder.lastPaymentLayout.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listitemsortbackground));
		}

		return view;
	}
}
