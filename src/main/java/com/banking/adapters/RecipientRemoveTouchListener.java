/*
 * Marks a transfer item enabled when the remove button of a highlighted recipient row, bound by
 * TransferAccountsAdapter, is touched.
 */
package com.banking.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.banking.adapters.transfer.TransferItem;

final class RecipientRemoveTouchListener implements View.OnTouchListener {

    public RecipientRemoveTouchListener(TransferAccountsAdapter adapter, TransferItem account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (account != null) {
            account.setEnabled(true);
        }

        // Returning false leaves the touch unconsumed, so the button still gets its normal touch
        // and click handling.
        return false;
    }

    private final TransferItem account;
    final TransferAccountsAdapter adapter;
}
