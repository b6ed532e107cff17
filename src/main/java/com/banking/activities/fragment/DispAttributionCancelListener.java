/*
 * Cancel handler for a dialog owned by DispAttributionFragment. When the dialog is cancelled, for
 * example by back or an outside touch, the next screen is launched.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DispAttributionCancelListener implements DialogInterface.OnCancelListener {
    final DispAttributionFragment fragment;

    DispAttributionCancelListener(DispAttributionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel launches at once rather than waiting for onResume.
        fragment.launchNextScreen();
    }
}
