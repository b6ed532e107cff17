/*
 * Calls the fragment's onEditorDone when the keyboard's Done action fires; any other action is
 * ignored.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class P2PSendMoneyEditorActionListener implements TextView.OnEditorActionListener {
    final P2PSendMoneyEntryFragment fragment;

    P2PSendMoneyEditorActionListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment) {
        this.fragment = p2PSendMoneyEntryFragment;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.onEditorDone();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for the
        // action still runs.
        return false;
    }
}
