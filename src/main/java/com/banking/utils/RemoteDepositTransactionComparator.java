/*
 * Orders remote deposit transactions with SUBMITTED ones first. Within each group they are ordered
 * by transaction date, newest first, because the date comparison runs rd2 against rd.
 */
package com.banking.utils;

import com.banking.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.model.datacontainer.RDC.RemoteDepositTransaction;

import java.util.Comparator;

public final class RemoteDepositTransactionComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        RemoteDepositTransaction rd = (RemoteDepositTransaction) lhs;
        RemoteDepositTransaction rd2 = (RemoteDepositTransaction) rhs;

        if (rd.getStatus() == RemoteDepositStatus.SUBMITTED && rd2.getStatus() != RemoteDepositStatus.SUBMITTED) {
            return -1;
        } else if (rd.getStatus() != RemoteDepositStatus.SUBMITTED && rd2.getStatus() == RemoteDepositStatus.SUBMITTED) {
            return 1;
        } else {
            // For example, of two unsubmitted deposits, the one from today sorts ahead of the one
            // from last week.
            return rd2.getTransactionDate().compareTo(rd.getTransactionDate());
        }
    }
}
