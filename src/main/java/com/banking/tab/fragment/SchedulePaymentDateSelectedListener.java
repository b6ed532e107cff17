package com.banking.tab.fragment;

import com.banking.tab.components.calendarcontrol.listener.CalendarDateSetListener;
import com.banking.utils.AppUtils;

import java.util.Calendar;

/**
 * Callback to set the payment date
 *
 */
final class SchedulePaymentDateSelectedListener
    implements CalendarDateSetListener {

    /**
     * Constant date ok
     */
    private static final int DATE_OK = 0;

    /**
     * Reference to the tab
     */
    final SchedulePaymentFragmentTab tab;

    /**
     * Create the schedule payment date selector
     *
     * @param paymentTab Payment fragment
     */
    SchedulePaymentDateSelectedListener(final SchedulePaymentFragmentTab paymentTab) {
        tab = paymentTab;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDateSet(final int action,
                                     final Calendar date,
                                     final int result) {

        // if the OK button was selected
        if (action == DATE_OK) {
            // The selected date is stored as epoch milliseconds taken from the Calendar.
            tab.selectedDateMillis = date.getTime().getTime();

            // a result message, when the calendar gives one
            if (result != -1) {
                SchedulePaymentFragmentTab.selectedTimeText =
                    AppUtils.getString(result);
            } else {
                SchedulePaymentFragmentTab.selectedTimeText = null;
            }
        }
        // The cancel action is shown and the cancel button refreshed for every action, including
        // non-OK ones.
        tab.markCancelShowing();
        tab.updateCancelButton();
    }
}
