/*
 * Dialog button handler that sends the user to log in. It unchecks the eyeprint switch, dismisses
 * the dialog, starts LoginActivity from the fragment's context, and then finishes the current
 * activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class EyeprintSettingsLoginListener implements DialogInterface.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsLoginListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.eyeprintSwitch.setCheckedReal(false);
        dialogInterface.dismiss();
        // LoginActivity is started before finishActivity runs, so the current screen closes only
        // after the next launch has been requested.
        Intent intent = new Intent(fragment.context, LoginActivity.class);
        fragment.startActivity(intent);
        fragment.finishActivity();
    }
}
