/*
 * Ends the splash screen: every message, whatever its what value, calls the activity's static
 * finish callback.
 */
package com.banking.activities;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	SplashActivity.onSplashFinished(activity);
    }
}
