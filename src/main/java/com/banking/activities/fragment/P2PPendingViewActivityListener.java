/*
 * Moves from the pending payment screen to the activity list. It shows the menu, selects the
 * activity tab, then shows activities, which is the same order P2PPendingFragment uses after a
 * cancel.
 */
package com.banking.activities.fragment;

import android.view.View;

final class P2PPendingViewActivityListener implements View.OnClickListener {
    final P2PPendingFragment fragment;

    P2PPendingViewActivityListener(P2PPendingFragment p2PPendingFragment) {
        this.fragment = p2PPendingFragment;
    }

    public final void onClick(View v) {
        this.fragment.activity.showMenu();
        this.fragment.activity.getActivityTab().select();
        this.fragment.activity.showActivities();
    }
}
