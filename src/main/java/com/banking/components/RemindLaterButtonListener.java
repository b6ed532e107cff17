package com.banking.components;

import android.view.View;

import com.banking.utils.AppRaterThresholds;
import com.banking.utils.AppUtils;

import java.util.Date;

/**
 * Listener that handles the rater's choice to rate the app at a later time.
 */
final class RemindLaterButtonListener implements View.OnClickListener {

    /** The {@link AppRater} holding information for this listener. */
    final AppRater rater;


    //
    // Class Methods
    //

    /**
     * Constructs an instance with the given {@link AppRater}.
     */
    RemindLaterButtonListener(final AppRater appRater) {
        this.rater = appRater;
    }


    //
    // OnClickListener Methods
    //

    @Override
    public void onClick(View v) {
        if (rater.remindersEnabled) {
            // The reminder date is recorded only when reminders are enabled.
            rater.reminderRequestDate = new Date();
        }
        // The user becomes a prospect (2), and all counts restart. From now on a prompt needs both
        // the login threshold and the combined event threshold.
        rater.userState = 2;
        AppRaterThresholds.setUserState(rater.userState);
        rater.resetEventCounts();
        AppUtils.log();
        rater.persistState();
        rater.dialog.dismiss();
    }
}
