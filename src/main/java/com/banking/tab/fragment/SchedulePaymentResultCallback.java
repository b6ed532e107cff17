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
     * Adapter of the funding account spinner
     */
    final FundingSpinnerAdapter adapter;


    /**
     * Create an schedule payment result callback
     *
     * @param paymentTab Fragment to receive set time call back
     * @param adapter Adapter of the funding account spinner
     */
    SchedulePaymentResultCallback(final SchedulePaymentFragmentTab paymentTab,
                                  final FundingSpinnerAdapter adapter) {
        tab = paymentTab;
        this.adapter = adapter;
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
        tab.selectFundingAccount(index, adapter);
    }
}
