/*
 * Ignores the dialog and the button index. A click calls cancelPayment on the
 * PaymentDetailFragment given at construction, and that fragment carries out the cancellation.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * "Yes" of the cancel-payment confirmation: cancels the payment shown.
 */
final class ConfirmCancelPaymentListener implements DialogInterface.OnClickListener {

    final PaymentDetailFragment fragment;

    ConfirmCancelPaymentListener(PaymentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.cancelPayment();
    }
}
