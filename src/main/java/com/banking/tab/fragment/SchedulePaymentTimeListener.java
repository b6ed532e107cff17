package com.banking.tab.fragment;

import com.banking.tab.components.calendarcontrol.CalendarControl.CalendarTimeListener;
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
    public final void onTimeSelected(final int hour) {
        // The hour is formatted the same way as in the date listener before it is handed to the
        // tab.
        final String paymentTime = AppUtils.formatTime(hour);
        SchedulePaymentFragmentTab.setPaymentTime(tab, paymentTime);
    }
}
