/*
 * OK-button handler for the out-of-memory dialog that RdcBaseFragment.createDialog builds; it
 * sends the fragment back to the get-started screen.
 */
package com.banking.controller;

import android.content.DialogInterface;

/**RdcBaseFragment OK Listener***/
final class OutOfMemoryOkListener
        implements DialogInterface.OnClickListener {

    final RdcBaseFragment fragment;

    OutOfMemoryOkListener(RdcBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.openGetStarted();
    }
}
