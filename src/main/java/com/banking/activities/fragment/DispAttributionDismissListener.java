package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * Runs access$2700 whenever the dialog goes away, whatever the cause.
 */
final class DispAttributionDismissListener implements DialogInterface.OnDismissListener {
    final DispAttributionFragment fragment;

    DispAttributionDismissListener(DispAttributionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DispAttributionFragment.access$2700(fragment);
    }
}
