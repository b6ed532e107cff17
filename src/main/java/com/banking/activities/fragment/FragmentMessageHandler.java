/*
 * Main-thread Handler that turns message codes into calls on PushNotificationSettingsFragment.
 * Codes 10, 11 and 12 carry a subscription link or id in the message bundle. Code 98 is a timeout
 * checked against requestToken. Code 99 either closes the screen or reloads. The owner must be
 * assigned after construction.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.notifications.SubscriptionLink;

import java.util.concurrent.atomic.AtomicInteger;

final class FragmentMessageHandler extends Handler {
    /**
     * Messages arriving while this is null are dropped, including ones already queued.
     */
    PushNotificationSettingsFragment owner;
    /**
     * Starts at 0; a timeout message must carry the current value in arg1 to take effect.
     */
    final AtomicInteger requestToken;

    public FragmentMessageHandler() {
        this.requestToken = new AtomicInteger(0);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.owner != null) {
            switch (msg.what) {
                // Code 2 hides the progress indicator before showing the loaded subscriptions.
                case 2:
                    this.owner.dismissProgress();
                    this.owner.showSubscriptions();
                    return;
                case 9:
                    this.owner.reportError();
                    return;
                case 10:
                    // A message without a data bundle does nothing; the parcelable read under the
                    // "LINK" key is passed on even if null.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        SubscriptionLink link = (SubscriptionLink) bundle.getParcelable("LINK");
                        this.owner.editSubscription(link);
                        return;
                    }
                    return;
                case 11:
                    bundle = msg.getData();
                    if (bundle != null) {
                        SubscriptionLink link = (SubscriptionLink) bundle.getParcelable("LINK");
                        this.owner.saveSubscription(link);
                        return;
                    }
                    return;
                case 12:
                    bundle = msg.getData();
                    if (bundle != null) {
                        // The subscription id is read from the "SUBSCRIPTION_ID" bundle key.
                        String subscriptionId = bundle.getString("SUBSCRIPTION_ID");
                        this.owner.removeSubscription(subscriptionId);
                        return;
                    }
                    return;
                case 98:
                    // Only react to the most recent request.
                    if (this.requestToken.get() == msg.arg1) {
                        this.owner.onRequestTimeout();
                        return;
                    }
                    return;
                case 99:
                    // A launchMode of 1 closes the screen; any other mode loads the list again.
                    if (1 == this.owner.launchMode) {
                        this.owner.finishActivity();
                        return;
                    } else {
                        this.owner.loadSubscriptions();
                        return;
                    }
                // Unknown codes are ignored.
                default:
                    return;
            }
        }
    }
}
