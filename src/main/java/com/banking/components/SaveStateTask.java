package com.banking.components;

import android.os.AsyncTask;

import com.banking.utils.AppUtils;

import java.util.Map;

/**
 * Task that persists the {@link AppRater}'s state into the shared preferences.
 */
final class SaveStateTask extends AsyncTask<Void, Void, Void> {

    /** The outer {@link AppRater} object holding the data that will be stored with this task. */
    final AppRater rater;


    //
    // Class Methods
    //

    /**
     * Constructs an instance that uses the given {@link AppRater}'s data to perform the persistence functionality.
     */
    SaveStateTask(final AppRater appRater) {
        super();
        this.rater = appRater;
    }


    //
    // AsyncTask Methods
    //

    @Override
    protected Void doInBackground(Void... params) {
        // -1 is stored for a missing date, matching the sentinel the AppRater constructor checks.
        long a_firstUseDateLong = -1;
        if (rater.firstUseDate != null) {
            a_firstUseDateLong = rater.firstUseDate.getTime();
        }
        rater.prefsEditor.putLong("APPRATER_FIRST_USE_DATE", a_firstUseDateLong);

        long a_reminderRequestDateLong = -1;
        if (rater.reminderRequestDate != null) {
            a_reminderRequestDateLong = rater.reminderRequestDate.getTime();
        }

        if (rater.remindersEnabled) {
            // The reminder date is written only when reminders are enabled, mirroring how the
            // constructor reads it.
            rater.prefsEditor.putLong("APPRATER_REMINDER_REQUEST_DATE", a_reminderRequestDateLong);
        }

        rater.prefsEditor.putFloat("APPRATER_CURRENT_VERSION", rater.currentVersion);
        rater.prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", rater.ratedCurrentVersion);
        rater.prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", rater.declinedToRate);
        rater.prefsEditor.putInt("APPRATER_USER_STATE", rater.userState);

        // Each in-memory event saves its count under its own name and its threshold under name +
        // "_THRESHOLD". Events never loaded into memory keep their stored values.
        for (Map.Entry<String, EventHolder> entry: rater.events.entrySet()) {
            final String a_key = entry.getKey();
            final EventHolder a_eventHolder = entry.getValue();
            a_eventHolder.rater.prefsEditor.putInt(a_key, a_eventHolder.count);
            AppUtils.log();
            a_eventHolder.rater.prefsEditor.putInt(a_key + "_THRESHOLD", a_eventHolder.threshold);
        }
        // commit() writes synchronously, which is acceptable on this background thread. It also
        // flushes any puts the AppRater constructor left on the shared editor.
        rater.prefsEditor.commit();
        return null;
    }
}
