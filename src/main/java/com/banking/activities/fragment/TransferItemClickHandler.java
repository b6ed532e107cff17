/*
 * Row click handler for the transfer account lists that reads the TransferItem tag from the
 * clicked row. On the To list it either opens the add-recipient screen, toggles a highlighted
 * recipient through the fragment's listTouchHandler, or selects the row. On other lists it always
 * selects the row.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.banking.activities.AddIntraFIRecipientActivity;
import com.banking.adapters.transfer.TransferItem;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;

/**
 * listType is fixed at construction. Only TRANSFER_TYPE_TO gets the add-recipient and highlighted-item
 * handling. Other types always select the row.
 */
final class TransferItemClickHandler implements AdapterView.OnItemClickListener {

	final TransferFragment fragment;
	final int listType;

	TransferItemClickHandler(TransferFragment fragment, int listType) {
		this.fragment = fragment;
		this.listType = listType;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TransferItem item = (TransferItem) view.getTag();
		if(TransferFragment.TRANSFER_TYPE_TO == this.listType) {
			// Item type 90 first resets the selection and then starts AddIntraFIRecipientActivity
			// with request code 99. The hosting activity starts it, so the result is delivered to
			// that activity.
			if(90 == item.getItemType()) {
				AppUtils.logDebug();
				this.fragment.resetSelection();
				Intent intent = new Intent(this.fragment.context, AddIntraFIRecipientActivity.class);
				this.fragment.getActivity().startActivityForResult(intent, 99);
			} else if(item.isHighlighted() && this.fragment.listTouchHandler != null) {
				// When accessibility is on, the highlighted item is re-enabled before it is
				// toggled.
				if(AccessibilityUtils.isAccessibilityEnabled(this.fragment.context)
						&& item.isHighlighted()) {
					item.setEnabled(true);
				}

				this.fragment.listTouchHandler.toggleRecipientItem(item);
			} else {
				this.fragment.selectRow(this.listType, item, position);
			}
		} else {
			this.fragment.selectRow(this.listType, item, position);
		}
	}
}
