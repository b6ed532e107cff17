package com.banking.tab.fragment;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.Comparator;

/**
 * Comparator for scheduled payments
 *
 */
final class SchedulePaymentComparator implements Comparator {


    /**
     * Schedule payment fragment
     */
    final SchedulePaymentFragmentTab tab;


    /**
     * Create a payment comparator
     */
    SchedulePaymentComparator(final SchedulePaymentFragmentTab paymentTab) {
        tab = paymentTab;
    }


    /**
     * Compares two payments
     *
     * @param first  First payment to compare
     * @param second Second payment to compare
     * @return 0 if they match, > 0 if the first is "greater" than the
     * second and < 0 if the second is "greater" than the first
     */
    @Override
    public final int compare(final Object first,
                             final Object second) {

        // Delegating here keeps this sort in the same order as the tab's own compareByAmount.
        // Elements that are not Payment throw ClassCastException.
        return SchedulePaymentFragmentTab.compareByAmount((Payment)first,
                (Payment)second);
    }
}
