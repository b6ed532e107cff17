/*
 * Applies the transfer speed picked from the dialog list, identified by its position, and then
 * dismisses the dialog.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class P2PSendMoneySpeedSelectListener implements AdapterView.OnItemClickListener {
    final P2PSendMoneyEntryFragment fragment;
    final Dialog dialog;

    P2PSendMoneySpeedSelectListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyEntryFragment;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is passed on unchanged, and selectTransferSpeed decides what it
        // means; the dialog is closed only after that.
        P2PSendMoneyEntryFragment.selectTransferSpeed(this.fragment, position);
        this.dialog.dismiss();
    }
}
