/*
 * Handles the "learn more" button of the fingerprint prompt. A click records the tracking event
 * and marks the fingerprint feature as seen. It then rebuilds the host activity's options menu and
 * opens FingerPrintSettingsActivity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.FingerPrintSettingsActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.TrackingEvent;
import com.banking.utils.AppUtils;

final class AccountDetailFingerprintLearnMoreListener implements DialogInterface.OnClickListener {
    final AccountDetailFragment fragment;

    AccountDetailFingerprintLearnMoreListener(AccountDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Analytics.track(TrackingEvent.TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE);
        // The feature is marked seen before the menu is invalidated, so the menu rebuilt next
        // reads the updated flag.
        AppUtils.markFeatureSeen("fingerprint_feature");
        // invalidateOptionsMenu makes Android create the options menu again on its next pass.
        fragment.getActivity().invalidateOptionsMenu();
        Intent intent = new Intent(fragment.getActivity(), FingerPrintSettingsActivity.class);
        fragment.startActivity(intent);
    }
}
