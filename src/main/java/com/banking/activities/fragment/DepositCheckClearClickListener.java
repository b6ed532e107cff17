package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckClearClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckClearClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Progress is hidden first, then clearDeposit is called. The clicked view is ignored.
        fragment.dismissProgress();
        fragment.clearDeposit();
    }
}
