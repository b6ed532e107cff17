package com.banking.activities.fragment;

import android.view.View;

/**
 * Same action as DepositCheckResetClickListener: each click calls access$4500.
 */
final class DepositCheckSubmitListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckSubmitListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DepositCheckFragment.access$4500(fragment);
    }
}
