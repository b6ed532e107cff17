/*
 * Dialog button handler whose only action is to dismiss the schedule-payment fragment's alert.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentCancelListener implements DialogInterface.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentCancelListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.dismissAlert();
	}
}
