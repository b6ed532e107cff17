/*
 * Opens the registration screen on click, building the intent from the application context and
 * starting it through the login activity.
 */
package com.banking.activities;

import android.content.Intent;
import android.view.View;

final class RegistrationClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegistrationClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), RegistrationActivity.class);
        activity.startActivity(intent);
    }
}
