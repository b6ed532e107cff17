/*
 * Click listener for the quick balance close button that finishes the host activity.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
    final QuickBalanceFragment fragment;

    CloseButtonClickListener(QuickBalanceFragment quickBalanceFragment) {
        this.fragment = quickBalanceFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
