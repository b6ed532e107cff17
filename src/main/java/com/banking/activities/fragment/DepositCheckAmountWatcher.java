package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit notifies the fragment. Once an edit is done, the field is reset to "0.00" when
 * isInvalidAmount accepts the new text.
 */
final class DepositCheckAmountWatcher implements TextWatcher {
    final DepositCheckFragment fragment;

    DepositCheckAmountWatcher(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onAmountChanged();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (DepositCheckFragment.isInvalidAmount(editable.toString()))
            fragment.amountField.setAmount("0.00");
    }
}
