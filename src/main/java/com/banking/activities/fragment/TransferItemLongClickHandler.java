/*
 * Long-click handler for the transfer lists. It acts only on the TRANSFER_TYPE_TO list, and only
 * when the fragment has a listTouchHandler. There it re-enables and toggles a highlighted
 * recipient, or selects an unhighlighted one.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.adapters.transfer.TransferItem;

final class TransferItemLongClickHandler implements AdapterView.OnItemLongClickListener {

	final TransferFragment fragment;
	final int listType;

	TransferItemLongClickHandler(TransferFragment fragment, int listType) {
		this.fragment = fragment;
		this.listType = listType;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		TransferItem item = (TransferItem) view.getTag();
		boolean handled;
		// Only this branch consumes the long press. Other lists, or a missing listTouchHandler,
		// return false.
		if(TransferFragment.TRANSFER_TYPE_TO == this.listType && this.fragment.listTouchHandler != null) {
			if(item.isHighlighted()) {
				item.setEnabled(true);
				this.fragment.listTouchHandler.toggleRecipientItem(item);
			} else {
				this.fragment.listTouchHandler.selectRecipientItem(item);
			}

			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}
}
