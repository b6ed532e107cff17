/*
 * Tracks the payment message as the user types. It stores the text in the fragment and shows how
 * many characters remain.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class P2PSendMoneyMessageWatcher implements TextWatcher {
    final P2PSendMoneyEntryFragment fragment;

    P2PSendMoneyMessageWatcher(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment) {
        this.fragment = p2PSendMoneyEntryFragment;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // The remaining count is maxMessageLength minus the current length. For example, a limit
        // of 140 with 25 characters typed shows 115.
        this.fragment.remainingCharacters = this.fragment.maxMessageLength - s.length();
        ((TextView) this.fragment.findView(R.id.character_count)).setText(Integer.toString(this.fragment.remainingCharacters));
        // The stored text is what P2PSendMoneyConfirmListener sends as the payment message.
        this.fragment.paymentMessage = s.toString();
    }
}
