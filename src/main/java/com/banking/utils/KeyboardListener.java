package com.banking.utils;

/**
 * Listen for keyboard events
 */
public interface KeyboardListener {
    /**
     * KeyboardVisibilityListener calls these once per shown or hidden transition.
     */
    void onKeyboardShown();
    void onKeyboardHidden();
}
