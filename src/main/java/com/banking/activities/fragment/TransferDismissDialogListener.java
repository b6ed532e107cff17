package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferDismissDialogListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    TransferDismissDialogListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // As in the confirm listener, the dialog is closed first and then the row is collapsed and removed.
        this.fragment.dismissAlert();
        this.fragment.animateRecipientRemoval();
    }
}
