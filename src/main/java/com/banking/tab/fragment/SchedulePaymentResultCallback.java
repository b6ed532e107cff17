package com.banking.tab.fragment;

import com.banking.listeners.ItemSelectListener;
import com.banking.adapters.FundingSpinnerAdapter;

/**
 * Calendar setter result handler
 *
 */
final class SchedulePaymentResultCallback implements ItemSelectListener {

    /**
     * Tab holding the payment
     */
    final SchedulePaymentFragmentTab tab;

    /**
     * Action to be performed
     */
    final FundingSpinnerAdapter callback;


    /**
     * Create an schedule payment result callback
     *
     * @param paymentTab Fragment to receive set time call back
     * @param action Action to be performed
     */
    SchedulePaymentResultCallback(final SchedulePaymentFragmentTab paymentTab,
                                  final FundingSpinnerAdapter action) {
        tab = paymentTab;
        callback = action;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int index) {

        // A chosen account is input the cancel action would clear, so the cancel action shows.
        tab.markCancelShowing();
        tab.updateCancelButton();

        // The chosen row becomes the funding account and the adapter's selection.
        tab.selectFundingAccount(index, callback);
    }
}
