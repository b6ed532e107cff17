/*
 * Calls the XSell fragment's closeXSell on a click of any view this is attached to.
 */
package com.banking.activities.fragment;

import android.view.View;

final class XSellClickListener implements View.OnClickListener {

    final XSellFragment fragment;

    XSellClickListener(XSellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeXSell();
    }
}
