/*
 * Click handler that opens schedule-payment dialog 100, the same dialog the date-field gestures
 * open.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentAmountListener implements View.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentAmountListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.showDialog(100);
	}
}
