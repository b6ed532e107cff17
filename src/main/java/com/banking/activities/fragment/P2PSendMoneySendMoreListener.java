/*
 * Starts a new P2PActivity from the payment result screen, then calls finishActivity on the
 * fragment, so another payment begins in a fresh activity.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.P2PActivity;

final class P2PSendMoneySendMoreListener implements View.OnClickListener {
    final P2PSendMoneyDetailsFragment fragment;

    P2PSendMoneySendMoreListener(P2PSendMoneyDetailsFragment p2PSendMoneyDetailsFragment) {
        this.fragment = p2PSendMoneyDetailsFragment;
    }

    public final void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.context, P2PActivity.class));
        this.fragment.finishActivity();
    }
}
