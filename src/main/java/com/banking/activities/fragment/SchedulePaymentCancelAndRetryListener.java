/*
 * Dialog button handler that first dismisses the fragment's alert and then passes the fragment to
 * the static retrySchedulePayment, whichever button was pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentCancelAndRetryListener implements DialogInterface.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentCancelAndRetryListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.dismissAlert();
		SchedulePaymentFragment.retrySchedulePayment(this.fragment);
	}
}
