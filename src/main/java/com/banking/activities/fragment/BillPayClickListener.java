/*
 * Forwards a click on whichever view this is attached to into the bill pay fragment's add-payee
 * flow.
 */
package com.banking.activities.fragment;

import android.view.View;

final class BillPayClickListener implements View.OnClickListener {

    final BillPayFragment fragment;

    BillPayClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.addPayee();
    }
}
