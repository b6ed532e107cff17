package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferConfirmListener implements DialogInterface.OnClickListener {

	final TransferFragment fragment;

	TransferConfirmListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The alert closes before the confirmed transfer runs; paydown and payoff are tested first.
		this.fragment.dismissAlert();
		this.fragment.onTransferConfirmed();
	}
}
