/*
 * Calls the XSell fragment's closeXSell whenever this action callback fires, and does nothing
 * else.
 */
package com.banking.activities.fragment;

import com.banking.callbacks.ActionCallback;

final class XSellActionCallback implements ActionCallback {

    final XSellFragment fragment;

    XSellActionCallback(XSellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        this.fragment.closeXSell();
    }
}
