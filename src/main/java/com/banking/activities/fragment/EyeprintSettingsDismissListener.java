/*
 * Dialog button handler that only dismisses the dialog. Neither the switch nor the fragment state
 * is changed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsDismissListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsDismissListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
