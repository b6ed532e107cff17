/*
 * Passes a dialog button click on the registration screen straight to the fragment's
 * onDialogCancelled. Which dialog or button fired it does not matter.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class P2PRegistrationDialogCancelListener implements DialogInterface.OnClickListener {
    final P2PRegistrationFragment fragment;

    P2PRegistrationDialogCancelListener(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.onDialogCancelled();
    }
}
