package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferConfirmDialogListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    TransferConfirmDialogListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the removal is cancelled, whichever button was pressed.
        this.fragment.dismissAlert();
        this.fragment.cancelRecipientRemoval();
    }
}
