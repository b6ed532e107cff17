/*
 * Handles the confirm button of the send-money dialog. When the fragment's payment passes
 * validation, it packs the source account, amount, message, contact token, transfer speed and
 * second-factor token into a bundle, then sends request 1037 through the P2P activity.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.utils.AppUtils;

final class P2PSendMoneyConfirmListener implements View.OnClickListener {
    final P2PSendMoneyEntryFragment fragment;
    final Dialog dialog;

    P2PSendMoneyConfirmListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyEntryFragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        Analytics.track(AnalyticsEvent2.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY);
        P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment = this.fragment;
        // If validation fails, nothing is sent, but the dialog is still dismissed and
        // onConfirmDialogClosed still runs below.
        if (p2PSendMoneyEntryFragment.validatePayment()) {
            AppUtils.logDebug();
            Bundle data = new Bundle();
            data.putString("p2p_key_payment_fromaccountid", p2PSendMoneyEntryFragment.fromAccount.getId());
            // The amount is the BigDecimal set on the payment by P2PSendMoneyAmountWatcher, sent
            // as text, for example "1250.00".
            data.putString("p2p_key_payment_amount", p2PSendMoneyEntryFragment.payment.getAmount().toString());
            // This is the text collected by P2PSendMoneyMessageWatcher.
            data.putString("p2p_key_payment_message", p2PSendMoneyEntryFragment.paymentMessage);
            data.putSerializable("p2p_key_payment_tokentype", p2PSendMoneyEntryFragment.contactToken.getType());
            data.putString("p2p_key_payment_tokenid", p2PSendMoneyEntryFragment.contactToken.getId());
            data.putSerializable("p2p_key_payment_transferspeed", p2PSendMoneyEntryFragment.transferSpeed);
            data.putString("p2p_key_payment_secondfactortoken", p2PSendMoneyEntryFragment.secondFactorToken);
            p2PSendMoneyEntryFragment.p2pActivity.sendRequest(1037, data);
        }
        this.dialog.dismiss();
        P2PSendMoneyEntryFragment.onConfirmDialogClosed(this.fragment);
    }
}
