/*
 * Confirm button listener on the quick balance settings screen. It unchecks the toggle and
 * dismisses the dialog. It then opens LoginActivity from the host activity and finishes the
 * current activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final QuickBalanceSettingsFragment settingsFragment;

    LogoutConfirmListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.settingsFragment = quickBalanceSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses setCheckedReal rather than setChecked to turn the toggle off.
        this.settingsFragment.quickBalanceToggle.setCheckedReal(false);
        dialog.dismiss();
        // The login screen is started before the current activity is finished.
        this.settingsFragment.startActivity(new Intent(this.settingsFragment.hostActivity, LoginActivity.class));
        this.settingsFragment.finishActivity();
    }
}
