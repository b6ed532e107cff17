/*
 * Message handler for the deposit check fragment. Any message, whatever its what or arguments,
 * clears the background drawables of both check image views.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class DepositCheckBackgroundHandler extends Handler {
    final DepositCheckFragment fragment;

    DepositCheckBackgroundHandler(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Front and back are cleared together, so one message resets both images.
        fragment.frontImageView.setBackgroundDrawable(null);
        fragment.backImageView.setBackgroundDrawable(null);
    }
}
