/*
 * Handles the decline button of the fingerprint prompt on the account detail screen. A click
 * records the decline event with Analytics, then closes the dialog that was clicked.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;

final class AccountDetailDeclineFingerprintListener implements DialogInterface.OnClickListener {
    final AccountDetailFragment fragment;

    AccountDetailDeclineFingerprintListener(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.track(AnalyticsEvent.FINGER_PRINT_PROMPT_DECLINE);
        // Dismissal comes after tracking, so the event is recorded even though the dialog closes
        // straight away.
        dialog.dismiss();
    }
}
