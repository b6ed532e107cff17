/*
 * Dialog button handler that asks the fragment for a quick balance request and then stores
 * isWearPermissionEnabled as false, whichever button was pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.utils.PreferencesStore;

final class QuickBalanceWearPermissionListener implements DialogInterface.OnClickListener {
    QuickBalanceWearPermissionListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    private final QuickBalanceSettingsFragment fragment;

    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.requestQuickBalance();
        PreferencesStore.putBoolean("isWearPermissionEnabled", false);
    }
}
