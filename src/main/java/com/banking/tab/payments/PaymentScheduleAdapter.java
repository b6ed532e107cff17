/*
 * Adapts PaymentListAdapter for the tab payment schedule. createView supplies the tab cell layout,
 * and getView lets the superclass bind the row before adjusting the date label, payment date and
 * status. The label text depends on the deliver-by setting read at construction. Payments in
 * process or pending hide the date and label and show the status view instead.
 */
package com.banking.tab.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.adapters.PaymentListAdapter;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public final class PaymentScheduleAdapter extends PaymentListAdapter {

	private boolean useDeliverLabel;

	public PaymentScheduleAdapter(Context context, List<Payment> scheduledPayments) {
		super(context, scheduledPayments);
		useDeliverLabel = BusinessDateUtils.isDeliverByDateEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View generateView = super.getView(position, convertView, parent);
		// The row built through createView must contain Txt_Date2 and Txt_Date; txt_status is
		// optional and checked for null.
		TextView dateLabel = (TextView) generateView.findViewById(R.id.Txt_Date2);
		if (useDeliverLabel) {
			dateLabel.setText(R.string.Deliver_On);
		} else {
			dateLabel.setText(R.string.tab_Send_on);
		}

		TextView status = (TextView) generateView.findViewById(R.id.txt_status);

		Payment paymentObject = getItem(position);

		String paymentstatus = paymentObject.getPaymentStatus();

		TextView paymentDate = (TextView) generateView.findViewById(R.id.Txt_Date);

		paymentDate.setText(DateFormatter.formatDisplayDate(paymentObject.getPaymentDate()));

		// Matching is case-insensitive, and each branch sets all three visibilities so that a
		// recycled row is reset.
		if (paymentstatus.equalsIgnoreCase("IN_PROCESS") || paymentstatus.equalsIgnoreCase("PENDING")) {
			if (status != null) {
				status.setVisibility(View.VISIBLE);
			}

			paymentDate.setVisibility(View.GONE);

			dateLabel.setVisibility(View.GONE);

		} else {
			if (status != null) {
				status.setVisibility(View.GONE);
			}

			paymentDate.setVisibility(View.VISIBLE);

			dateLabel.setVisibility(View.VISIBLE);

		}

		return generateView;
	}

	@Override
	protected View createView() {
		// context is the field inherited from PaymentListAdapter.
		return LayoutInflater.from(context).inflate(R.layout.payschedule_list_cell_layout_tab, null);
	}
}
