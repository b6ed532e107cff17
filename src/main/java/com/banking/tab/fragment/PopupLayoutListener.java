package com.banking.tab.fragment;

import android.view.Gravity;
import android.view.ViewTreeObserver;

/**
 * Popup layout updater window
 *
 */
final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Reference to the tab
     */
    final SchedulePaymentFragmentTab tab;

    /**
     * Create a layout listener
     */
    PopupLayoutListener(final SchedulePaymentFragmentTab paymentTab) {
        tab = paymentTab;
    }


    /**
     * Perform layout
     */
    @Override
    public final void onGlobalLayout() {

        // show the popup centered on the root view
        tab.popupWindow.showAtLocation(tab.getView(), Gravity.CENTER, 0, 0);

        // remove the layout listener to prevent future calls
        tab.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
