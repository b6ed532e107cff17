/*
 * Reports a general processing failure for the fragment's current check side and then stops the
 * image processor service. Any message triggers this, including the empty message the timeout task
 * posts.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.banking.services.VertifiImageProcessorService;

final class VerifyImageErrorHandler extends Handler {

    final VertifyImageProcessingFragment fragment;

    VerifyImageErrorHandler(VertifyImageProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = new Intent();
        intent.putExtra("KEY_CHECK_SIDE", this.fragment.checkSide);
        // The error always goes out as the one-element array {"General"}, whatever message was
        // received.
        intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
        this.fragment.deliverResult(intent);
        // The result is delivered before the service is stopped.
        this.fragment.stopProcessorService(new Intent(this.fragment.context, VertifiImageProcessorService.class));
    }
}
