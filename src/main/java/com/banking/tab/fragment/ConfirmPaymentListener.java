/*
 * Handles the Close button on the payment-succeeded popup. It sends one ScheduleInfoObj with
 * priority 2 through the tab's sendPayments, opens the bill pay screen and then dismisses the
 * popup.
 */
package com.banking.tab.fragment;

import android.view.View;

import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;

import java.util.ArrayList;
import java.util.List;

final class ConfirmPaymentListener implements View.OnClickListener {
	final SchedulePaymentFragmentTab tab;

	ConfirmPaymentListener(SchedulePaymentFragmentTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		// sendPayments takes a list of payment groups, so the single object goes into a
		// one-element list inside another.
		List<List<BillPayBaseInfoObj>> payments = new ArrayList<List<BillPayBaseInfoObj>>();
		List<BillPayBaseInfoObj> singlePayment = new ArrayList<BillPayBaseInfoObj>();
		ScheduleInfoObj payment = new ScheduleInfoObj();
		payment.setPriority(2);
		singlePayment.add(payment);
		payments.add(singlePayment);
		tab.sendPayments(payments, true);

		tab.goToBillPay();

		tab.dismissPopup();
	}
}
