/*
 * Cancel button of the confirm-payment popup; dismissPopup closes it and also clears the pending
 * payment.
 */
package com.banking.tab.fragment;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
	final SchedulePaymentFragmentTab tab;

	DismissPopupListener(SchedulePaymentFragmentTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		tab.dismissPopup();
	}
}
