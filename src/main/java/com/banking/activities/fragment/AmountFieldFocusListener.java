/*
 * Click handler that shows the schedule-payment amount field if it is hidden, focuses it, asks the
 * input method to show the soft keyboard for it, and marks the fragment as editing the amount.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AmountFieldFocusListener implements View.OnClickListener {

	final SchedulePaymentFragment fragment;

	AmountFieldFocusListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(this.fragment.amountField.getVisibility() != View.VISIBLE) {
			this.fragment.amountField.setVisibility(View.VISIBLE);
		}

		this.fragment.amountField.requestFocus();
		((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(this.fragment.amountField, 0);
		// The editing flag is set after the keyboard request whatever showSoftInput returns.
		this.fragment.amountEditing = true;
	}
}
