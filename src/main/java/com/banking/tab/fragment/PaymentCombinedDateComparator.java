package com.banking.tab.fragment;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for scheduled payments
 *
 */
final class PaymentCombinedDateComparator implements Comparator {


    /**
     * Payment detail fragment
     */
    final PaymentDetailFragmentTab tab;


    /**
     * Create a payment comparator
     */
    PaymentCombinedDateComparator(final PaymentDetailFragmentTab paymentTab) {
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
                // When sortDirection is not 1, the swap reverses every key below status.
                final Payment temp = payment1;
                payment1 = payment2;
                payment2 = temp;
            }

            // compare the actual payments
            value = PaymentDetailFragmentTab.comparePayments(
                        payment1,
                        payment2);

            // Dates are read only when comparePayments ties, so getDate is not called for most
            // pairs.
            if (value == 0) {
                Date date1;
                Date date2;

                // use either primary or secondary date
                if (tab.useSecondaryDate) {

                    date1 = PaymentDetailFragmentTab.getDate(tab, payment1, 2);
                    date2 = PaymentDetailFragmentTab.getDate(tab, payment2, 2);
                } else {
                    date1 = PaymentDetailFragmentTab.getDate(tab, payment1, 1);
                    date2 = PaymentDetailFragmentTab.getDate(tab, payment2, 1);
                }

                // compare the dates
                value = date2.compareTo(date1);
            }

            if (value == 0) {
                // Amount is the last key, with its arguments in reversed order.
                value = PaymentDetailFragmentTab.compareByAmount(payment2,
                                                                 payment1);

            }
        }
        return value;
    }
}
