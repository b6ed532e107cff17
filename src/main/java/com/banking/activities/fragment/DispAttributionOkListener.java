/*
 * Dialog button handler for DispAttributionFragment. The fragment is kept so a click can move
 * straight on to the next screen.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * Any button index launches the next screen.
 */
final class DispAttributionOkListener implements DialogInterface.OnClickListener {
    final DispAttributionFragment fragment;

    DispAttributionOkListener(DispAttributionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The index i is never checked, so positive, negative and neutral presses all behave the
        // same.
        fragment.launchNextScreen();
    }
}
