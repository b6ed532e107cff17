package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * The byte-taking constructor only delegates. Any button index launches the next screen.
 */
final class DispAttributionOkListener implements DialogInterface.OnClickListener {
    final DispAttributionFragment fragment;

    private DispAttributionOkListener(DispAttributionFragment fragment) {
        this.fragment = fragment;
    }

    DispAttributionOkListener(DispAttributionFragment fragment1, byte byte0) {
        this(fragment1);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.launchNextScreen();
    }
}
