package com.banking.tab.fragment;

/**
 * Interface allowing URL spans to perform some action
 *
 */
public interface ClickAction {

    /**
     * Perform click action
     */
    void perform();
}
