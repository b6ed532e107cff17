/*
 * Click handler that asks the transfer fragment to show its recipient sheet, whatever view was
 * clicked.
 */
package com.banking.activities.fragment;

import android.view.View;

final class TransferRefreshListener implements View.OnClickListener {

	final TransferFragment fragment;

	TransferRefreshListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.showRecipientSheet();
	}
}
