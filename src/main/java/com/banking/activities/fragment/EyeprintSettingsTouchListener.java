/*
 * Touch filter for eyeprint settings views. It consumes only ACTION_MOVE events, so drags never
 * reach the view while down, up and other events pass on as usual.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

final class EyeprintSettingsTouchListener implements View.OnTouchListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsTouchListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true marks a move as consumed, so the view's own touch handling skips it. Taps
        // still produce clicks.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
