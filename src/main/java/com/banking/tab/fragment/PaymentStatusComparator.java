package com.banking.tab.fragment;

import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.AppUtils;

import java.util.Comparator;

/**
 * Comparator for payments
 *
 */
final class PaymentStatusComparator implements Comparator {

    /**
     * Fragment holding payments
     */
    final BillPayFragmentTab tab;

    /**
     * Create a payment comparator
     */
    PaymentStatusComparator(final BillPayFragmentTab billpayTab) {
        // The tab is kept only as a reference; compare does not use it.
        tab = billpayTab;
    }


    /**
     * Compares based on payment status, then date, payee and amount
     *
     * @param first  First payment to compare
     * @param second Second payment to compare
     * @return 0 if they match, > 0 if the first is "greater" than the
     * second and < 0 if the second is "greater" than the first
     */
    @Override
    public final int compare(final Object first,
                             final Object second) {

        final Payment payment1 = (Payment)first;
        final Payment payment2 = (Payment)second;

        // compareByPaymentStatus is called on payment1, so the sign follows payment1 against
        // payment2.
        int value = payment1.compareByPaymentStatus(payment2);
        if (value == 0) {
            final String paymentDate1   = payment1.getPaymentDate();
            final String paymentDate2   = payment2.getPaymentDate();
            final String paymentAmount1 = payment1.getAmount();
            final String paymentAmount2 = payment2.getAmount();

            // Tie-break order is date, then payee name, then amount, each passed as a pair of
            // strings.
            value = AppUtils.compare(paymentDate1,
                                     paymentDate2,
                                     payment1.getPayeeName(),
                                     payment2.getPayeeName(),
                                     paymentAmount1,
                                     paymentAmount2);
        }
        return value;
    }
}
