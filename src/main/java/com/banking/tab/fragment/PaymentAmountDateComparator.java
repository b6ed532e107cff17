package com.banking.tab.fragment;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for scheduled payments
 *
 */
final class PaymentAmountDateComparator implements Comparator {


    /**
     * Payment detail fragment
     */
    final PaymentDetailFragmentTab tab;


    /**
     * Create a payment comparator
     */
    PaymentAmountDateComparator(final PaymentDetailFragmentTab paymentTab) {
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
        if (value == 0) {

            // depending on the sort direction, swap payments
            if (PaymentDetailFragmentTab.sortDirection != 1) {
                // When sortDirection is not 1, the swap reverses the amount, date and payment
                // comparisons.
                final Payment temp = payment1;
                payment1 = payment2;
                payment2 = temp;
            }

            // compare the amounts
            value = PaymentDetailFragmentTab.compareByAmount(payment1,
                                                             payment2);

            if (value == 0) {

                Date date1;
                Date date2;

                // compare the dates, using either primary or secondary dates
                if (tab.useSecondaryDate) {
                    date1 = PaymentDetailFragmentTab.getDate(tab, payment1, 2);
                    date2 = PaymentDetailFragmentTab.getDate(tab, payment2, 2);
                } else {
                    date1 = PaymentDetailFragmentTab.getDate(tab, payment1, 1);
                    date2 = PaymentDetailFragmentTab.getDate(tab, payment2, 1);
                }

                // check the dates
                value = date2.compareTo(date1);
            }

            if (value == 0) {
                value = PaymentDetailFragmentTab.comparePayments(payment1,
                                                                 payment2);
            }
        }
        return value;
    }
}
