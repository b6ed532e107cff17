/*
 * Dialog button handler on the registration screen. It opens AccountDetailActivity from the
 * fragment's context and then calls the fragment's finishActivity, behaving the same as
 * P2PRegistrationAccountDetailOkListener.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.AccountDetailActivity;

final class P2PRegistrationAccountDetailListener implements DialogInterface.OnClickListener {
    final P2PRegistrationFragment fragment;

    P2PRegistrationAccountDetailListener(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.startActivity(new Intent(this.fragment.context, AccountDetailActivity.class));
        this.fragment.finishActivity();
    }
}
