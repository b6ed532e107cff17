package com.banking.tab.fragment;

import android.view.View;

/**
 * Click listener for schedule payment
 *
 */
final class SchedulePaymentClickListener implements View.OnClickListener {

    /**
     * Fragment holding the payment
     */
    final SchedulePaymentFragmentTab tab;


    /**
     * Create a schedule payment click listener
     *
     * @param paymentTab Fragment that will receive the click event
     */
    SchedulePaymentClickListener(final SchedulePaymentFragmentTab paymentTab) {
        tab = paymentTab;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View button) {
        // All of the work is done by the tab's submitPayment.
        tab.submitPayment();
    }
}
