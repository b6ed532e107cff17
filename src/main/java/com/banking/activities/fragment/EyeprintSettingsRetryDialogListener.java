/*
 * Dialog button handler that calls removeEyeprintEnrollment on the settings fragment for any
 * button. It does not dismiss the dialog.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsRetryDialogListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsRetryDialogListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.removeEyeprintEnrollment();
    }
}
