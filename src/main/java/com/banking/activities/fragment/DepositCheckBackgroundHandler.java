package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The byte constructor only delegates to the private one.
 */
final class DepositCheckBackgroundHandler extends Handler {
    final DepositCheckFragment fragment;

    private DepositCheckBackgroundHandler(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    DepositCheckBackgroundHandler(DepositCheckFragment fragment1, byte byte0) {
        this(fragment1);
    }

    @Override
    public final void handleMessage(Message message) {
        // The message contents are ignored. Any message clears the background of both check image
        // views.
        fragment.frontImageView.setBackgroundDrawable(null);
        fragment.backImageView.setBackgroundDrawable(null);
    }
}
