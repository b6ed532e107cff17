/*
 * Touch handler that returns true only for ACTION_MOVE, so move events are consumed while taps and
 * all other actions pass through to the view.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

final class QuickBalanceTouchListener implements View.OnTouchListener {
    QuickBalanceTouchListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    private final QuickBalanceSettingsFragment fragment;

    public final boolean onTouch(View v, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
