/*
 * Hides the soft keyboard for the window that holds the amount field, then notifies the fragment
 * through onKeyboardDismissed.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class P2PSendMoneyHideKeyboardListener implements View.OnClickListener {
    final P2PSendMoneyEntryFragment fragment;

    P2PSendMoneyHideKeyboardListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment) {
        this.fragment = p2PSendMoneyEntryFragment;
    }

    /**
     * The amount field's window token selects the window, and flag 0 hides the keyboard
     * unconditionally.
     */
    public final void onClick(View v) {
        ((InputMethodManager) this.fragment.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.amountEditText.getWindowToken(), 0);
        this.fragment.onKeyboardDismissed();
    }
}
