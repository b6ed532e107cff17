/*
 * Passes a click on the registration error screen's cancel button to
 * P2PRegistrationErrorFragment.cancelRegistration for the fragment it was built with.
 */
package com.banking.activities.fragment;

import android.view.View;

final class P2PRegistrationErrorCancelListener implements View.OnClickListener {
    final P2PRegistrationErrorFragment fragment;

    P2PRegistrationErrorCancelListener(P2PRegistrationErrorFragment p2PRegistrationErrorFragment) {
        this.fragment = p2PRegistrationErrorFragment;
    }

    public final void onClick(View v) {
        P2PRegistrationErrorFragment.cancelRegistration(this.fragment);
    }
}
