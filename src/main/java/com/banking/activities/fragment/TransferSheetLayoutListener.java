/*
 * Layout-change handler for the transfer bottom sheet. Whenever the sheet's content view is no
 * taller than the sheet itself, it sets the peek translation to the maximum sheet translation.
 */
package com.banking.activities.fragment;

import android.view.View;

final class TransferSheetLayoutListener implements View.OnLayoutChangeListener {

	final TransferFragment fragment;

	TransferSheetLayoutListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		// The null check comes first because the bottom sheet may have no content view.
		if(this.fragment.bottomSheet.getSheetView() != null
				&& this.fragment.bottomSheet.getSheetView().getHeight() <= this.fragment.bottomSheet.getHeight()) {
			this.fragment.bottomSheet.setPeekSheetTranslation(this.fragment.bottomSheet.getMaxSheetTranslation());
		}
	}
}
