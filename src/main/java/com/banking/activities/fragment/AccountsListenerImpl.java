/*
 * Handles the accounts response for QuickBalanceFragment. On success it turns each account into a
 * list container, in order, and adds one ApiClient per account to transactionFetchers. It then
 * fills the list and hides the spinner. On failure it records the error so a later configuration
 * change can redraw the error view.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.apigeeconnectionmodule.callback.AccountsListener;
import com.banking.apigeeconnectionmodule.callback.ApiClient;
import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.model.datacontainer.QuickBalanceDataContainer;

import di.com.commonmodule.model.Account;

import java.util.ArrayList;

final class AccountsListenerImpl implements AccountsListener {
    final QuickBalanceFragment fragment;

    AccountsListenerImpl(QuickBalanceFragment quickBalanceFragment) {
        this.fragment = quickBalanceFragment;
    }

    @Override
    public final void onAccountsLoaded(ArrayList<Account> accounts) {
        // Legal footer text depends on whether any account is a deposit account.
        this.fragment.showLegalText(accounts);
        this.fragment.accounts = accounts;
        // Containers are appended, not replaced, so a second success callback would add duplicate
        // rows.
        for (Account account : this.fragment.accounts) {
            QuickBalanceDataContainer container = new QuickBalanceDataContainer();
            container.setmQuickBalanceData(account);
            this.fragment.quickBalanceContainers.add(container);
        }
        // Gives transactionFetchers one entry per account, at the same index as that account's
        // container.
        for (int i = 0; i < this.fragment.accounts.size(); i++) {
            this.fragment.transactionFetchers.add(new ApiClient(this.fragment.getActivity()));
        }
        this.fragment.populateList(this.fragment.quickBalanceContainers);
        this.fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAccountsError(ApiError error) {
        // dataLoaded and lastError let onConfigurationChanged call showErrorState again after the
        // layout is rebuilt.
        this.fragment.dataLoaded = true;
        this.fragment.listReady = true;
        this.fragment.lastError = error;
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.showErrorState(error);
    }
}
