/*
 * Dialog button handler that first dismisses the fragment's alert and then resets the
 * schedule-payment form, whichever button was pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentCancelAndResetListener implements DialogInterface.OnClickListener {

	final SchedulePaymentFragment fragment;

	SchedulePaymentCancelAndResetListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.dismissAlert();
		this.fragment.resetForm();
	}
}
