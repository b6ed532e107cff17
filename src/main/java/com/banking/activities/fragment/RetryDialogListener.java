package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * Runs retry() on the settings fragment; the dialog is not dismissed here.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
    final QuickBalanceSettingsFragment settingsFragment;

    RetryDialogListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.settingsFragment = quickBalanceSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsFragment.retry();
    }
}
