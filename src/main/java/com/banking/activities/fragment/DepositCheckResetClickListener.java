package com.banking.activities.fragment;

import android.view.View;

/**
 * Click handler that only calls DepositCheckFragment.confirmCancel. DepositCheckSubmitListener calls
 * the same thing.
 */
final class DepositCheckResetClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckResetClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirmCancel();
    }
}
