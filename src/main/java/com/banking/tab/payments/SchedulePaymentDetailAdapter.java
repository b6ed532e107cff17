/*
 * Shows a list of payments that cannot be clicked, each row holding a date and an amount and
 * reused through SchedulePaymentViewHolder. getView reads from the list given to the constructor,
 * which is the same list the ArrayAdapter holds.
 */
package com.banking.tab.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class SchedulePaymentDetailAdapter extends ArrayAdapter<Payment> {

	private Context context;

	private List<Payment> payments;

	public SchedulePaymentDetailAdapter(Context context, List<Payment> data) {
		super(context, 0, data);
		this.context = context;
		this.payments = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SchedulePaymentViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new SchedulePaymentViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.schedule_payment_detail_list_cell, null);

			viewHolder.paymentDateView = (TextView) convertView.findViewById(R.id.paymentDateView);
			viewHolder.paymentAmountView = (TextView) convertView.findViewById(R.id.paymentAmountView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SchedulePaymentViewHolder) convertView.getTag();
		}

		// Read from the constructor's list directly, not through getItem.
		Payment payment = payments.get(position);

		Date transactionDate = DateFormatter.parseDate(payment.getPaymentDate());

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(transactionDate.getTime());

		// Formatted as "MMM d", so a payment on the fourth of July shows "Jul 4" with no year.
		viewHolder.paymentDateView.setText(DateFormatter.formatDate(transactionDate, "MMM d"));

		viewHolder.paymentAmountView.setText(AppUtils.formatAmount(payment.getAmount()));

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {

		// False for every position makes every row unselectable and unclickable in the list.
		return false;
	}
}
