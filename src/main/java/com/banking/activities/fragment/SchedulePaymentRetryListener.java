/*
 * Click handler that calls retry on the schedule-payment fragment it was built with, whatever view
 * was clicked.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentRetryListener implements View.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentRetryListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.retry();
	}
}
