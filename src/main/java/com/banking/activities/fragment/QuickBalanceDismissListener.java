/*
 * Dialog button handler whose only effect is to dismiss the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class QuickBalanceDismissListener implements DialogInterface.OnClickListener {
    QuickBalanceDismissListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    private final QuickBalanceSettingsFragment fragment;

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
