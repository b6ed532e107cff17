/*
 * Receives the result of a transaction request for one account and records it in the
 * QuickBalanceFragment's transactionsByAccount map under accountId. It then has the fragment
 * rebuild its list. A loaded list, a null error marker or an empty list decides how that account's
 * row is filled.
 */
package com.banking.activities.fragment;

import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.callback.TransactionsListener;

import di.com.commonmodule.model.Transaction;

import java.util.ArrayList;

public final class AccountTransactionsCallback implements TransactionsListener {
    /**
     * Key used for every map entry this callback writes, so it must be set before the request's
     * result arrives; otherwise results land under the empty string.
     */
    public String accountId = "";
    final QuickBalanceFragment fragment;

    public AccountTransactionsCallback(QuickBalanceFragment quickBalanceFragment) {
        this.fragment = quickBalanceFragment;
    }

    @Override
    public final void onTransactionsLoaded(ArrayList<Transaction> accountTransactions) {
        this.fragment.transactionsByAccount.put(this.accountId, accountTransactions);
        this.fragment.populateList(this.fragment.quickBalanceContainers);
    }

    @Override
    public final void onTransactionsError(ApiError error) {
        // Stores null first, so any error not turned into an empty list below stays marked as a
        // failed fetch when populateList runs.
        this.fragment.transactionsByAccount.put(this.accountId, null);
        if (error == ApiError.DELAYED_RESPONSE || error == ApiError.UNAUTHORIZED_ACCESS || error == ApiError.SERVER_DOWN || error == ApiError.FORBIDDEN_ACCESS || error == ApiError.NO_ACCOUNTS || error == ApiError.GENERIC_ERROR) {
            this.fragment.populateList(this.fragment.quickBalanceContainers);
            return;
        }
        // NO_TRANSACTIONS replaces the null marker with an empty list, so the account is treated
        // as loaded with no rows instead of as an error.
        if (error == ApiError.NO_TRANSACTIONS) {
            this.fragment.transactionsByAccount.put(this.accountId, new ArrayList());
        }
        this.fragment.populateList(this.fragment.quickBalanceContainers);
    }
}
