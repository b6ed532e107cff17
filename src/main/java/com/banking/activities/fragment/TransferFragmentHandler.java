package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The fragment is held weakly, and messages arriving after it is gone are dropped. fragmentRef
 * must be set before the first message.
 */
final class TransferFragmentHandler extends Handler {

    WeakReference<TransferFragment> fragmentRef;

    private TransferFragmentHandler() {
        super();
    }

    TransferFragmentHandler(byte ignored) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        TransferFragment fragment = this.fragmentRef.get();
        if(fragment != null) {
            // Codes 1, 2 and 5 share access$5200, and code 4 adds access$5400 after it. Unknown
            // codes are ignored.
            switch(msg.what) {
                case 1:
                case 2: {
                    TransferFragment.access$5200(fragment);
                    break;
                }
                case 3: {
                    TransferFragment.access$5300(fragment);
                    break;
                }
                case 4: {
                    TransferFragment.access$5200(fragment);
                    TransferFragment.access$5400(fragment);
                    break;
                }
                case 5: {
                    TransferFragment.access$5200(fragment);
                    break;
                }
                case 6: {
                    Bundle data = msg.getData();
                    // Without a bundle nothing happens. Missing keys pass 0 and null.
                    if(data != null) {
                        TransferFragment.access$3100(fragment, data.getInt("NEW_RECIPIENT_TYPE_KEY"), data.getString("NEW_RECIPIENT_ID_KEY"));
                    }

                    break;
                }
                case 99: {
                    Bundle accessibilityData = msg.getData();
                    if(accessibilityData != null) {
                        TransferFragment.access$3900(fragment, accessibilityData.getString("ACCESSIBILITY_STRING_KEY"));
                    }

                    break;
                }
            }
        }
    }
}
