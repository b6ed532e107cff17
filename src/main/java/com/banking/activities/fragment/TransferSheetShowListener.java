package com.banking.activities.fragment;

import android.view.View;

final class TransferSheetShowListener implements View.OnClickListener {

	final TransferFragment fragment;

	TransferSheetShowListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The From sheet is rebuilt from the fragment on each click.
		this.fragment.bottomSheet.showWithSheetView(this.fragment.createAccountSheet(TransferFragment.TRANSFER_TYPE_FROM));
	}
}
