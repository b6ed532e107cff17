/*
 * Leaves the payment result screen for the activity list. It shows the menu, selects the activity
 * tab, then shows activities, the same order used on the pending screen.
 */
package com.banking.activities.fragment;

import android.view.View;

final class P2PSendMoneyViewActivitiesListener implements View.OnClickListener {
    final P2PSendMoneyDetailsFragment fragment;

    P2PSendMoneyViewActivitiesListener(P2PSendMoneyDetailsFragment p2PSendMoneyDetailsFragment) {
        this.fragment = p2PSendMoneyDetailsFragment;
    }

    public final void onClick(View v) {
        this.fragment.activity.showMenu();
        this.fragment.activity.getActivityTab().select();
        this.fragment.activity.showActivities();
    }
}
