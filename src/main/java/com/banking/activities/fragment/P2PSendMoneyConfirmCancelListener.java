/*
 * Handles the cancel button of the send-money confirm dialog. It tracks the cancel event,
 * dismisses the dialog, then calls onConfirmDialogClosed, which is the same closing step the
 * confirm button runs.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;

final class P2PSendMoneyConfirmCancelListener implements View.OnClickListener {
    final P2PSendMoneyEntryFragment fragment;
    final Dialog dialog;

    P2PSendMoneyConfirmCancelListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyEntryFragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);
        this.dialog.dismiss();
        P2PSendMoneyEntryFragment.onConfirmDialogClosed(this.fragment);
    }
}
