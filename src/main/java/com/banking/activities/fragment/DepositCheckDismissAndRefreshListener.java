/*
 * Dialog button handler for the deposit check screen. It first hides the fragment's progress
 * indicator, then calls proceed. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckDismissAndRefreshListener implements DialogInterface.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckDismissAndRefreshListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is dismissed before proceed, so whatever proceed shows is not covered by a
        // stale spinner.
        fragment.dismissProgress();
        fragment.proceed();
    }
}
