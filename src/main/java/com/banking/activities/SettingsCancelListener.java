/*
 * Forwards a dialog cancel to the settings activity's static cancel handler, using the second
 * constructor argument. When that argument is null, the cancel does nothing.
 */
package com.banking.activities;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnCancelListener {
    final SettingsActivity activity;
    private SettingsActivity settingsActivity;

    public SettingsCancelListener(SettingsActivity activity, SettingsActivity settingsActivity) {
        this.activity = activity;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (settingsActivity != null) {
        	SettingsActivity.onDialogCancelled(settingsActivity);
        }
    }
}
