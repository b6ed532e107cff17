/*
 * Click handler held by a DepositCheckFragment, despite its name. Each click starts
 * AccountDetailActivity from that fragment, and the clicked view is not examined.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.AccountDetailActivity;

final class AccountDetailNavigationListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    AccountDetailNavigationListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), AccountDetailActivity.class));
    }
}
