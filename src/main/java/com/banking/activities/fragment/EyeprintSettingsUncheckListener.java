/*
 * Dialog button handler that sets the eyeprint settings switch to unchecked with setCheckedReal
 * before dismissing the dialog. The button index is ignored.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class EyeprintSettingsUncheckListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsUncheckListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.eyeprintSwitch.setCheckedReal(false);
        dialogInterface.dismiss();
    }
}
