/*
 * Dialog button handler that only hides the deposit check fragment's progress indicator. The
 * pressed button index and the dialog itself are left untouched.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckDismissListener implements DialogInterface.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckDismissListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismissProgress();
    }
}
