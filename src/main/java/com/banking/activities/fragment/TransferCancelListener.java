/*
 * Dialog button handler that only dismisses the transfer fragment's alert, whichever button was
 * pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferCancelListener implements DialogInterface.OnClickListener {

	final TransferFragment fragment;

	TransferCancelListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.dismissAlert();
	}
}
