/*
 * Click handler that builds a new overpayment sheet from the fragment and shows it in the transfer
 * bottom sheet.
 */
package com.banking.activities.fragment;

import android.view.View;

final class TransferSheetPeekListener implements View.OnClickListener {

	final TransferFragment fragment;

	TransferSheetPeekListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.bottomSheet.showWithSheetView(this.fragment.createOverpaymentSheet());
	}
}
