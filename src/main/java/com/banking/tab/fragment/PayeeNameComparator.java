package com.banking.tab.fragment;

import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.AppUtils;

import java.util.Comparator;

/**
 * Comparator for payee name sorting
 *
 */
final class PayeeNameComparator implements Comparator {

    /**
     * Fragment holding payees
     */
    final BillPayFragmentTab tab;

    /**
     * Last result of compare operation
     */
    int lastResult;

    /**
     * Create payee name comparator
     */
    PayeeNameComparator(BillPayFragmentTab billPayTab) {
        tab = billPayTab;
        // lastResult starts at 0 and afterwards holds the result of the most recent compare call.
        lastResult = 0;
    }

    /**
     * Compares based on payee name
     *
     * @param first  First payee to compare
     * @param second Second payee to compare
     * @return 0 if they match, > 0 if the first is "greater" than the
     * second and < 0 if the second is "greater" than the first
     */
    @Override
    public final int compare(final Object first,
                             final Object second) {

        final Payee payee1 = (Payee)first;
        final Payee payee2 = (Payee)second;

        lastResult = AppUtils.compare(payee1.getPayeeDisplayName(),
                                      payee2.getPayeeDisplayName(),
                                      BillPayFragmentTab.collator);

        // Only equal names reach the account number comparison; any other result is returned as
        // is.
        if (lastResult == 0) {
            // Both account numbers go through the same normalization, so they are compared in one
            // form.
            final String payee1AccountNumber =
                AppUtils.normalizeAccountNumber(payee1.getPayeeAccNumber());
            final String payee2AccountNumber =
                AppUtils.normalizeAccountNumber(payee2.getPayeeAccNumber());
            lastResult = AppUtils.compare(payee1AccountNumber,
                                          payee2AccountNumber,
                                          BillPayFragmentTab.collator);
        }
        return lastResult;
    }
}
