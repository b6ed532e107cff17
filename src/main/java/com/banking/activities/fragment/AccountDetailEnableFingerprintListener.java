/*
 * Handles a click in a dialog shown from AccountDetailFragment: it records the choice, then opens
 * FingerPrintSettingsActivity with the fingerprint_prompt_enable extra set to true.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.FingerPrintSettingsActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

final class AccountDetailEnableFingerprintListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        Analytics.track(AnalyticsEvent2.TRACK_FINGERPRINT_ID_PROMPT_ENABLE);
        AppUtils.markFeatureSeen("fingerprint_feature");
        // Rebuilds the activity's options menu so that it reflects the feature that was just
        // marked as seen.
        fragment.getActivity().invalidateOptionsMenu();
        Intent intent = new Intent(fragment.getActivity(), FingerPrintSettingsActivity.class);
        intent.putExtra("fingerprint_prompt_enable", true);
        // This value is written before the activity starts, so the stored prompt state is already
        // 2 when the settings screen opens.
        PreferencesStore.putInt("FP_LOGIN_PROMPT", 2);
        fragment.startActivity(intent);
    }

    final AccountDetailFragment fragment;

    AccountDetailEnableFingerprintListener(AccountDetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
