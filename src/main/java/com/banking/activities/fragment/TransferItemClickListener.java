/*
 * Item click handler for the overpayment type list. It stores the clicked adapter item as the
 * fragment's OverpaymentType, refreshes the transfer type label, then resets the selection.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.utils.OverpaymentType;

final class TransferItemClickListener implements AdapterView.OnItemClickListener {

	final TransferFragment fragment;

	TransferItemClickListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter by position, not from a view tag.
		this.fragment.overpaymentType = (OverpaymentType) parent.getItemAtPosition(position);
		this.fragment.updateTransferTypeLabel();
		this.fragment.resetSelection();
	}
}
