/*
 * Dialog button handler for eyeprint settings that only dismisses the dialog. Unlike the check and
 * uncheck dismiss handlers, it leaves the switch state as it is.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsCancelListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsCancelListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
