/*
 * Closes the dialog it was built with when clicked. Unlike the confirm and cancel listeners, it
 * takes no further step on the send-money fragment.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class P2PSendMoneyDialogDismissListener implements View.OnClickListener {
    final P2PSendMoneyEntryFragment fragment;
    final Dialog dialog;

    P2PSendMoneyDialogDismissListener(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyEntryFragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
