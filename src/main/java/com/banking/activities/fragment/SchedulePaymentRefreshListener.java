/*
 * Click handler that passes its fragment to the static refreshSchedulePayment, whatever view was
 * clicked.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentRefreshListener implements View.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentRefreshListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		SchedulePaymentFragment.refreshSchedulePayment(this.fragment);
	}
}
