/*
 * Close button listener attached after a configuration change re-inflates the layout; like the
 * other close listener, it finishes the activity.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CloseButtonClickListenerWeb implements View.OnClickListener {
    final QuickBalanceFragment fragment;

    CloseButtonClickListenerWeb(QuickBalanceFragment quickBalanceFragment) {
        this.fragment = quickBalanceFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
