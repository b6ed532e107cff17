package com.banking.tab.fragment;

import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.AppUtils;

import java.util.Comparator;

/**
 * Comparator for last payment date sorting
 *
 */
final class PayeeLastPaymentComparator implements Comparator {

    /**
     * Fragment holding payees
     */
    final BillPayFragmentTab tab;


    /**
     * Create payee payment date comparator
     */
    PayeeLastPaymentComparator(BillPayFragmentTab billPayTab) {
        // The tab is stored but never read by compare, so ordering depends only on the two payees.
        tab = billPayTab;
    }


    /**
     * Compares based on payment date
     *
     * @param first  First payee to compare
     * @param second Second payee to compare
     * @return 0 if they match, > 0 if the first is "greater" than the
     * second and < 0 if the second is "greater" than the first
     */
    @Override
    public final int compare(final Object first,
                             final Object second) {

        // Any element that is not a Payee throws ClassCastException here, so the sorted list must
        // hold only payees.
        final Payee payee1 = (Payee)first;
        final Payee payee2 = (Payee)second;

        return AppUtils.compare(payee1.getLastPaymentDate(),
                                payee2.getLastPaymentDate(),
                                payee1.getLastPaymentAmount(),
                                payee2.getLastPaymentAmount(),
                                payee1.getPayeeDisplayName(),
                                payee2.getPayeeDisplayName(),
                                BillPayFragmentTab.collator);
    }
}
