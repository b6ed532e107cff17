package com.banking.activities.fragment;

import com.banking.adapters.AccountClickListener;

/**
 * Opens the account tapped in the accounts list: remembers its position and hands the account to
 * AccountDetailFragment, which loads its history.
 */
final class AccountItemClickListener implements AccountClickListener {
    final AccountDetailFragment fragment;

    AccountItemClickListener(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccountSelected(int position) {
        AccountDetailFragment.selectedIndex = position;
        AccountDetailFragment.onAccountSelected(fragment, fragment.accounts.get(position));
    }
}
