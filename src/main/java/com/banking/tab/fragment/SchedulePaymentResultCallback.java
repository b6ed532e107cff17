package com.banking.tab.fragment;

import com.banking.listener.ItemSelectListener;
import com.banking.tab.payments.PaymentAction;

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
    final PaymentAction callback;


    /**
     * Create an schedule payment result callback
     *
     * @param paymentTab Fragment to receive set time call back
     * @param action Action to be performed
     */
    SchedulePaymentResultCallback(final SchedulePaymentFragmentTab paymentTab,
                                  final PaymentAction action) {
        tab = paymentTab;
        callback = action;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResult(final int index) {

        // The fields are cleared and the cancel button updated before the action runs, so
        // performAction starts from cleared fields.
        SchedulePaymentFragmentTab.clearFields(tab);
        tab.updateCancelButton();

        // The selected index and the action fixed at construction are both passed on to
        // performAction.
        SchedulePaymentFragmentTab.performAction(tab, index, callback);
    }
}
