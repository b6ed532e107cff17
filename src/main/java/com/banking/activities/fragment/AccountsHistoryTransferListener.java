/*
 * Handles a click on the accounts history screen. It first clears the fragment's history, then
 * opens TransferActivity using the fragment's context, in that order.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.TransferActivity;

final class AccountsHistoryTransferListener implements View.OnClickListener {
    final AccountsHistoryFragment fragment;

    AccountsHistoryTransferListener(AccountsHistoryFragment accountsHistoryFragment) {
        this.fragment = accountsHistoryFragment;
    }

    public final void onClick(View v) {
        this.fragment.onClearHistory();
        this.fragment.startActivity(new Intent(this.fragment.context, TransferActivity.class));
    }
}
