package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckConfirmListener implements DialogInterface.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckConfirmListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismissProgress();
        // Progress is dismissed first. Then the deposit details and the shared static deposit mode
        // go to submit.
        fragment.submit(fragment.depositDetails, DepositCheckFragment.depositMode);
    }
}
