/*
 * Click handler for the deposit check screen whose whole job is asking the fragment to confirm a
 * cancellation. The clicked view is never inspected.
 */
package com.banking.activities.fragment;

import android.view.View;

/**
 * Same action as DepositCheckResetClickListener: each click calls confirmCancel.
 */
final class DepositCheckSubmitListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckSubmitListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // No other state is touched here; any dialog or flow is up to confirmCancel.
        fragment.confirmCancel();
    }
}
