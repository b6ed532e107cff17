package com.banking.adapters;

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

import java.util.List;

/**
 * Scheduled bill payments, one row each: payee, amount and payment date (ids txt_payeeName,
 * txt_paymentAmount, Txt_Date; a row layout may leave any of them out). Subclasses give their
 * own row layout through createView.
 */
public class PaymentListAdapter extends ArrayAdapter<Payment>
{
	protected Context context;

	public PaymentListAdapter(Context context, List<Payment> payments)
	{
		super(context, 0, payments);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View row = convertView == null ? createView() : convertView;
		final Payment payment = getItem(position);
		setText(row, R.id.txt_payeeName, payment.getPayeeName());
		setText(row, R.id.txt_paymentAmount, AppUtils.formatAmount(payment.getAmount()));
		setText(row, R.id.Txt_Date, DateFormatter.formatDisplayDate(payment.getPaymentDate()));
		return row;
	}

	/**
	 * A new, empty row.
	 */
	protected View createView()
	{
		return LayoutInflater.from(context).inflate(R.layout.payment_list_cell, null);
	}

	private static void setText(View row, int id, String text)
	{
		final TextView view = (TextView) row.findViewById(id);
		if (view != null)
		{
			view.setText(text);
		}
	}
}
