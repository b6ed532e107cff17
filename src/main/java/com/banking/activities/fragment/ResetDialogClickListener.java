/*
 * Handles the OK button of the login fragment's invalid-credentials dialog: it clears the stored
 * credentials and password field, then dismisses the dialog.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final LoginFragment loginFragment;

    ResetDialogClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        loginFragment.clearCredentials();
        dialog.dismiss();
    }
}
