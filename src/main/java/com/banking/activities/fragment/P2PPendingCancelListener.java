/*
 * Passes a click on the pending screen's cancel button to P2PPendingFragment.cancelPayment, which
 * sends the cancel request for this fragment's payment.
 */
package com.banking.activities.fragment;

import android.view.View;

final class P2PPendingCancelListener implements View.OnClickListener {
    final P2PPendingFragment fragment;

    P2PPendingCancelListener(P2PPendingFragment p2PPendingFragment) {
        this.fragment = p2PPendingFragment;
    }

    public final void onClick(View v) {
        P2PPendingFragment.cancelPayment(this.fragment);
    }
}
