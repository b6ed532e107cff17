/*
 * Lets other code ask the bill pay fragment to redraw its lists by posting any message, which runs
 * on the thread of the Looper this handler was bound to.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class BillPayHandler extends Handler {

    final BillPayFragment fragment;

    BillPayHandler(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message refreshes the lists, whatever its code.
        this.fragment.showLists();
    }
}
