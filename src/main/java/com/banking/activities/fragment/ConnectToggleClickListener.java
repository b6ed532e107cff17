package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;

/**
 * Handles taps on the quick balance toggle, choosing between dialogs, enabling and
 * disableQuickBalance/requestQuickBalance by state.
 */
final class ConnectToggleClickListener implements View.OnClickListener {
    final QuickBalanceSettingsFragment settingsFragment;

    ConnectToggleClickListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.settingsFragment = quickBalanceSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // When isLoggedIn() is false, the toggle only shows a dialog: 8002 if checked, 8001 if
        // not.
        if (!QuickBalanceSettingsFragment.isLoggedIn()) {
            if (this.settingsFragment.quickBalanceToggle.isChecked()) {
                AppUtils.logDebug();
                this.settingsFragment.showDialog(8002);
                return;
            }
            this.settingsFragment.showDialog(8001);
        } else if (this.settingsFragment.quickBalanceToggle.isChecked()) {
            WearUtils.getInstance();
            // Needs a network connection; without one the 8002 dialog is shown.
            if (WearUtils.isNetworkAvailable()) {
                this.settingsFragment.disableQuickBalance();
            } else {
                this.settingsFragment.showDialog(8002);
            }
        } else {
            WearUtils.getInstance();
            if (WearUtils.isQuickBalanceEnabled()) {
                // Enables directly only with a stored enable id, a network connection and a stored
                // token; a missing id or token goes to requestQuickBalance.
                if (PreferencesStore.contains("qb_enabled_id")) {
                    WearUtils.getInstance();
                    if (!WearUtils.isNetworkAvailable()) {
                        this.settingsFragment.showDialog(8005);
                        return;
                    } else if (PreferencesStore.contains("qb_oauth_token")) {
                        this.settingsFragment.enableQuickBalance();
                        return;
                    }
                }
                this.settingsFragment.requestQuickBalance();
            } else {
                this.settingsFragment.showDialog(8004);
            }
        }
    }
}
