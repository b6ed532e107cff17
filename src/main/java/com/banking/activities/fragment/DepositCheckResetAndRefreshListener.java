/*
 * View click handler for the deposit check screen. It calls closeScreen and then proceed, in that
 * order, and ignores the clicked view.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckResetAndRefreshListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckResetAndRefreshListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.closeScreen();
        fragment.proceed();
    }
}
