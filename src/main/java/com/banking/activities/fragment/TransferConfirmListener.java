package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferConfirmListener implements DialogInterface.OnClickListener {

	final TransferFragment fragment;

	TransferConfirmListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The alert closes before submitTransfer, so the submit runs with it already gone.
		this.fragment.dismissAlert();
		this.fragment.submitTransfer();
	}
}
