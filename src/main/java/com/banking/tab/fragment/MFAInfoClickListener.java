package com.banking.tab.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.MFAInformationActivity;

/**
 * Click listener opening the MFA information screen
 *
 */
final class MFAInfoClickListener implements View.OnClickListener {

    /**
     * Tab
     */
    final MFAAddChannelFragmentTab tab;


    /**
     * Create a MFA info click listener
     *
     * @param channelTab Tab holding MFA
     */
    MFAInfoClickListener(final MFAAddChannelFragmentTab channelTab) {
        tab = channelTab;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {

        // switch to the MFA info activity
        final Intent intent = new Intent(tab.context,
                                         MFAInformationActivity.class);
        tab.startIntent(intent);
    }
}
