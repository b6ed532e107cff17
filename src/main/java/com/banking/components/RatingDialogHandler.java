package com.banking.components;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Handler dealing with prompting a Dialog to the rater.
 */
final class RatingDialogHandler extends Handler {

    /** The {@link AppRater} on which is holding the app rating data for this handler. */
    final AppRater rater;


    //
    // Class Methods
    //

    /**
     * Constructs an instance with the given {@link AppRater}.
     */
    RatingDialogHandler(final AppRater appRater) {
        super();
        this.rater = appRater;
    }


    //
    // Handler Methods
    //

    @Override
    public void handleMessage(final Message m) {
        // Without a dialog context no dialog is built, but the listener is still notified below.
        if (rater.dialogContext != null) {
            // A Dialog needs a context with a window to attach to, so dialogContext is used here
            // rather than the app context.
            rater.dialog = new Dialog(rater.dialogContext);
            CharSequence title = "unknown";
            try {
                // The installed app label is the title argument. It falls back to "unknown" if the
                // package lookup fails.
                title = rater.context.getPackageManager().getApplicationLabel(
                        rater.context.getPackageManager().getApplicationInfo(rater.context.getPackageName(), 0));
            } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
                AppUtils.log();
            }

            // The title resource is used as a format string, with the app label as its only
            // argument.
            rater.dialog.setTitle(String
                    .format(rater.resources.getString(R.string.RatingAlertViewTitleText), title));
            if (DeviceUtils.isTablet()) {
                rater.dialog.setContentView(R.layout.apprater_layout_tab);
            } else {
                rater.dialog.setContentView(R.layout.apprater_layout);
            }
            
            // Size the dialog to its content.
            if (DeviceUtils.isTablet()) {
                // Only large screens shrink the window to its content; other sizes keep the
                // default dialog layout.
                rater.dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            // Both layouts must contain all three button IDs, or setOnClickListener below throws.
            Button rateButton = (Button) rater.dialog.findViewById(R.id.apprater_rate_button);
            Button remindButton = (Button) rater.dialog.findViewById(R.id.apprater_rate_later_button);
            Button declineButton = (Button) rater.dialog.findViewById(R.id.apprater_cancel_button);

            rateButton.setOnClickListener(new RateButtonListener(rater));
            remindButton.setOnClickListener(new RemindLaterButtonListener(rater));
            declineButton.setOnClickListener(new DeclineButtonListener(rater));
        }
        
        // Notify the listener that the dialog is ready.
        if (rater.listener != null) {
            // The dialog is never shown here; the listener is expected to decide when to show it.
            rater.listener.onRatingDialogReady();
        }
    }
}
