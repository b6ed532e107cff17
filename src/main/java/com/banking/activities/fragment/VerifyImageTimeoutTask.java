/*
 * When the timer fires, cancels the pending timeout, clears the session's data service and posts
 * to the fragment's error handler, which delivers the general error.
 */
package com.banking.activities.fragment;

import com.banking.session.AppSession;

import java.util.TimerTask;

final class VerifyImageTimeoutTask extends TimerTask {

    final VertifyImageProcessingFragment fragment;

    VerifyImageTimeoutTask(VertifyImageProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VertifyImageProcessingFragment.cancelTimeout();
        AppSession.getInstance().dataService = null;
        // Posting through the handler moves the error reporting off the timer thread onto the
        // handler's thread.
        this.fragment.errorHandler.sendEmptyMessage(0);
    }
}
