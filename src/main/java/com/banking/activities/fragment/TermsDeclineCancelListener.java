/*
 * Dialog button handler that only dismisses the terms fragment's alert, whichever button was
 * pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TermsDeclineCancelListener implements DialogInterface.OnClickListener {

	final TermsConditionsFragment fragment;

	TermsDeclineCancelListener(TermsConditionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.dismissAlert();
	}
}
