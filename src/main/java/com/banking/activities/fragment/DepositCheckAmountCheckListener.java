package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckAmountCheckListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositCheckAmountCheckListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Surrounding spaces are trimmed first. Only an amount strictly above zero goes to
        // access$4100; zero or negative goes to access$4300.
        if (Float.parseFloat(fragment.amountField.getText().toString().trim()) > 0.0F) {
            DepositCheckFragment.access$4100(fragment);
        } else {
            DepositCheckFragment.access$4300(fragment);
        }
    }
}
