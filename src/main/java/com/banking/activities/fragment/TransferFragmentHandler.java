/*
 * Turns message codes posted to the transfer screen into calls on the transfer fragment, such as
 * code 2, which the recipients load manager sends on error. The fragment is held only through a
 * weak reference, so a queued message does not keep it alive after it is gone.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TransferFragmentHandler extends Handler {

    /**
     * This must be set after construction and before the first message arrives, because
     * handleMessage dereferences it without a null check.
     */
    WeakReference<TransferFragment> fragmentRef;

    TransferFragmentHandler() {
        super();
    }

    @Override
    public final void handleMessage(Message msg) {
        TransferFragment fragment = this.fragmentRef.get();
        // Once the fragment has been collected the reference is empty, and the message is dropped.
        if(fragment != null) {
            // Codes 1, 2 and 5 rebuild the To rows, and code 4 also clears the To selection. Unknown
            // codes are ignored.
            switch(msg.what) {
                case 1:
                case 2: {
                    fragment.refreshToRows();
                    break;
                }
                // Code 3 only notifies that the rows changed, without rebuilding them.
                case 3: {
                    fragment.notifyRowsChanged();
                    break;
                }
                case 4: {
                    fragment.refreshToRows();
                    fragment.clearToSelection();
                    break;
                }
                case 5: {
                    fragment.refreshToRows();
                    break;
                }
                case 6: {
                    // Code 6 selects the To row named by the bundle's type and id; getInt gives 0
                    // when the key is absent.
                    Bundle data = msg.getData();
                    if(data != null) {
                        fragment.selectToRow(data.getInt("NEW_RECIPIENT_TYPE_KEY"), data.getString("NEW_RECIPIENT_ID_KEY"));
                    }

                    break;
                }
                case 99: {
                    // Code 99 passes the bundle's string to the From row to be announced.
                    Bundle accessibilityData = msg.getData();
                    if(accessibilityData != null) {
                        fragment.announceOnFromRow(accessibilityData.getString("ACCESSIBILITY_STRING_KEY"));
                    }

                    break;
                }
            }
        }
    }
}
