/*
 * Click handler that shows the transfer amount input if it is hidden and focuses it. It then uses
 * the input method service, fetched through the fragment's getSystemService, to show the soft
 * keyboard for that input.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TransferAmountFocusListener implements View.OnClickListener {

	final TransferFragment fragment;

	TransferAmountFocusListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The input is made visible first, because a view that is not visible cannot take focus.
		if(this.fragment.amountInput.getVisibility() != View.VISIBLE) {
			this.fragment.amountInput.setVisibility(View.VISIBLE);
		}

		this.fragment.amountInput.requestFocus();
		((InputMethodManager) this.fragment.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.fragment.amountInput, 0);
		// The amount counts as entered once the keyboard is requested.
		this.fragment.amountEntered = true;
	}
}
