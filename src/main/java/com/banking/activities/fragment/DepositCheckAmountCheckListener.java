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
        // reviewDeposit; zero or negative goes to refuseAmount.
        if (Float.parseFloat(fragment.amountField.getText().toString().trim()) > 0.0F) {
            fragment.reviewDeposit();
        } else {
            fragment.refuseAmount();
        }
    }
}
