/*
 * Dialog button handler that calls removeEyeprintEnrollment on the settings fragment, ignoring the
 * button index and leaving the dialog open.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsRetryListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsRetryListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.removeEyeprintEnrollment();
    }
}
