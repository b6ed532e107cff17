package com.banking.tab.fragment;

import com.banking.tab.components.calendarcontrol.listener.CalendarTimeListener;
import com.banking.utils.AppUtils;

/**
 * Callback to set the payment time
 *
 */
final class SchedulePaymentTimeListener implements CalendarTimeListener {

    /**
     * Reference to the tab
     */
    final SchedulePaymentFragmentTab tab;


    /**
     * Create a schedule payment time listener
     *
     * @param paymentTab Fragment to receive set time call back
     */
    SchedulePaymentTimeListener(final SchedulePaymentFragmentTab paymentTab) {
        tab = paymentTab;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(final int code) {
        // The code is the string id of the reason the tapped date cannot be chosen.
        tab.showInformation(AppUtils.getString(code));
    }
}
