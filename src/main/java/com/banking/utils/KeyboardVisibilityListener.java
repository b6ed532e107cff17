/*
 * Infers soft-keyboard visibility from layout changes. On each global layout it measures how much
 * of the root view the visible window frame leaves uncovered, and it fires KeyboardListener
 * callbacks only when that gap crosses 128 dp. The constructor registers the instance with the
 * view's tree observer, and callers add listeners to the public list.
 */
package com.banking.utils;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Notifier class for keyboard visibility changes
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();

    private final View view;
    private boolean keyboardVisible;

    public KeyboardVisibilityListener(View view) {
        this.view = view;
        keyboardVisible = false;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // At density 2 the threshold is 256 px, so a 1920 px root with a 1100 px frame gives 820
        // and fires shown once; the flag then blocks repeats until the gap drops back.
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        if (!keyboardVisible && heightDiff > 128 * metrics.density) {
            keyboardVisible = true;
            notifyShown();
        } else if (keyboardVisible && heightDiff <= 128 * metrics.density) {
            keyboardVisible = false;
            notifyHidden();
        }
    }

    private void notifyShown() {
        for (KeyboardListener l : listeners) {
            if (null != l)
                l.onKeyboardShown();
        }
    }

    private void notifyHidden() {
        for (KeyboardListener l : listeners) {
            if (null != l)
                l.onKeyboardHidden();
        }
    }
}
