package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * "No" of the cancel-payment confirmation: closes it and keeps the payment.
 */
final class DismissCancelPaymentListener implements DialogInterface.OnClickListener {

    final PaymentDetailFragment fragment;

    DismissCancelPaymentListener(PaymentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
