/*
 * Click listener that only dismisses the dialog it belongs to; the settings fragment reference is
 * stored but not used in onClick.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final QuickBalanceSettingsFragment settingsFragment;

    CancelDialogListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.settingsFragment = quickBalanceSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
