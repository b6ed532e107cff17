/*
 * Dialog button handler that forces the eyeprint settings switch to unchecked through
 * setCheckedReal, then dismisses the dialog, whichever button was pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsUncheckDismissListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsUncheckDismissListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.eyeprintSwitch.setCheckedReal(false);
        dialogInterface.dismiss();
    }
}
