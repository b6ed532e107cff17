/*
 * Keeps the ContactUsFragment it was made with. A click ignores the button index and dismisses
 * whichever dialog delivered it.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * The call dialog's Cancel: only closes it.
 */
final class CallDialogCancelListener implements DialogInterface.OnClickListener {
    final ContactUsFragment fragment;

    CallDialogCancelListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
