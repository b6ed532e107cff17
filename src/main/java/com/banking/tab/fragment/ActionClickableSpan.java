package com.banking.tab.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * ClickableSpan that performs a click action
 *
 *
 */
public final class ActionClickableSpan extends ClickableSpan {

    /**
     * Tab holding the span
     */
    final MFAInformationFragmentTab tab;

    /**
     * Action to perform
     */
    private ClickAction action;


    /**
     * Create an action clickable span
     *
     * @param infoTab Tab holding the span
     * @param clickAction Action to perform
     */
    public ActionClickableSpan(final MFAInformationFragmentTab infoTab,
                               final ClickAction clickAction) {
        super();
        tab = infoTab;
        action = clickAction;
    }


    /**
     * Respond to URL span click
     *
     * @param widget View
     */
    @Override
    public final void onClick(final View widget) {
        // With a null action, a click on the span does nothing.
        if (action != null) {
            action.perform();
        }
    }
}
