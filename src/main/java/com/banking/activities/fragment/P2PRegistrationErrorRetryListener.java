/*
 * Passes a click on the registration error screen's retry button to
 * P2PRegistrationErrorFragment.retryRegistration for the fragment it was built with.
 */
package com.banking.activities.fragment;

import android.view.View;

final class P2PRegistrationErrorRetryListener implements View.OnClickListener {
    final P2PRegistrationErrorFragment fragment;

    P2PRegistrationErrorRetryListener(P2PRegistrationErrorFragment p2PRegistrationErrorFragment) {
        this.fragment = p2PRegistrationErrorFragment;
    }

    public final void onClick(View v) {
        P2PRegistrationErrorFragment.retryRegistration(this.fragment);
    }
}
