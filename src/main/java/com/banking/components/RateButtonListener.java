package com.banking.components;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.banking.utils.AppUtils;

/**
 * Listener that goes to the app's market page upon 'okay' of the rating prompt.
 */
final class RateButtonListener implements View.OnClickListener {

    /** The {@link AppRater} on which to notify of button interaction. */
    final AppRater rater;


    //
    // Class Methods
    //

    /**
     * Constructs an instance with the given {@link AppRater}.
     */
    RateButtonListener(final AppRater appRater) {
        this.rater = appRater;
    }


    //
    // OnClickListener Methods
    //

    @Override
    public void onClick(View v) {
        final PackageManager pm = rater.context.getPackageManager();
        // The installer name decides which store opens. It is null when the installer is unknown,
        // which leads to the Play Store link.
        final String installPackageName = pm.getInstallerPackageName(rater.context.getPackageName());
        String appUrl;
        // Any installer name containing "amazon" gets the Amazon Appstore web link.
        if (installPackageName != null && installPackageName.contains("amazon")) {
            appUrl = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s"
                    , rater.context.getPackageName());
        } else {
            appUrl = String.format("market://details?id=%s"
                    , rater.context.getPackageName());
            if (rater.debugOnEmulator) {
                // On an emulator the web URL is used instead of the market scheme.
                appUrl = String.format("http://market.android.com/details?id=%s"
                        , rater.context.getPackageName());
            }
        }
        AppUtils.log();
        Uri marketUri = Uri.parse(appUrl);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        // NEW_TASK is required because rater.context may not be an Activity.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            rater.context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device: the prompt still closes as rated.
            AppUtils.log();
        }
        // The flag is set before persisting, so the saved state suppresses further prompts until a
        // version change.
        rater.ratedCurrentVersion = true;
        rater.persistState();
        rater.dialog.dismiss();
    }
}
