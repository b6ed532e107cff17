package com.banking.tab.fragment;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for scheduled payments
 *
 */
final class PaymentSecondaryDateComparator implements Comparator {


    /**
     * Payment detail fragment
     */
    final PaymentDetailFragmentTab tab;


    /**
     * Create a payment comparator
     */
    PaymentSecondaryDateComparator(final PaymentDetailFragmentTab paymentTab) {
        tab = paymentTab;
    }


    /**
     * Compares based on payment status
     *
     * @param first  First payment to compare
     * @param second Second payment to compare
     * @return 0 if they match, > 0 if the first is "greater" than the
     * second and < 0 if the second is "greater" than the first
     */
    @Override
    public final int compare(final Object first,
                             final Object second) {

        Payment payment1 = (Payment)first;
        Payment payment2 = (Payment)second;

        // compare status
        int value = payment1.compareByPaymentStatus(payment2);
        // Status order is not affected by the sort direction; only the tie-breaks below are.
        if (value == 0) {

            // depending on the sort direction, swap payments
            if (PaymentDetailFragmentTab.sortDirection != 1) {
                // When sortDirection is not 1, the swap reverses the date, payment and amount
                // comparisons.
                final Payment temp = payment1;
                payment1 = payment2;
                payment2 = temp;
            }

            // get the dates
            final Date date1 =
                PaymentDetailFragmentTab.getDate(tab, payment1, 2);
            final Date date2 =
                PaymentDetailFragmentTab.getDate(tab, payment2, 2);

            // compare the dates
            value = date2.compareTo(date1);

            // compare the actual payments
            if (value == 0) {
                value = PaymentDetailFragmentTab.comparePayments(payment1,
                                                                 payment2);
            }

            if (value == 0) {
                // The amount tie-break takes its arguments reversed relative to comparePayments.
                value = PaymentDetailFragmentTab.compareByAmount(payment2,
                                                                 payment1);
            }
        }
        return value;
    }
}
