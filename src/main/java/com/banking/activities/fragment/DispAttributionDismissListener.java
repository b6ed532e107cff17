package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * Whenever the dialog goes away, whatever the cause, the next onResume launches the next screen.
 */
final class DispAttributionDismissListener implements DialogInterface.OnDismissListener {
    final DispAttributionFragment fragment;

    DispAttributionDismissListener(DispAttributionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.relaunchOnResume = true;
    }
}
