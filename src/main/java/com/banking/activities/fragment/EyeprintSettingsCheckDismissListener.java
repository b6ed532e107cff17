/*
 * Dialog button handler that forces the eyeprint settings switch to checked through
 * setCheckedReal, then dismisses the dialog. The switch is updated before the dialog closes.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsCheckDismissListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsCheckDismissListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.eyeprintSwitch.setCheckedReal(true);
        dialogInterface.dismiss();
    }
}
