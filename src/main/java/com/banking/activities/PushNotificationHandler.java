/*
 * Routes messages to the notification activity. A message with what 1 passes arg1 as a status to
 * the static status callback. A message with what 2 delivers an ErrorEvent read from the message
 * data. Any other code is ignored.
 */
package com.banking.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.notifications.events.ErrorEvent;
import com.banking.notifications.errors.ErrorCode;

final class PushNotificationHandler extends Handler {

    private PushNotificationActivity activity;

    public PushNotificationHandler(PushNotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (1 == msg.what) {
        	PushNotificationActivity.onNotificationStatus(activity, msg.arg1);
        }
        else if (2 == msg.what) {
        	Bundle errorBundle = msg.getData();
        	// When there is no data bundle, a default event with id -1 and UNKNOWN_ERROR is
        	// reported instead.
        	ErrorEvent errorEvent = errorBundle != null ? (ErrorEvent) errorBundle.getSerializable("ERROR_EVENT") : new ErrorEvent(-1, ErrorCode.UNKNOWN_ERROR);
            activity.onNotificationErrorEvent(errorEvent);
        }
    }
}
