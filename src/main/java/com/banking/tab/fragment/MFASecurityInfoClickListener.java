package com.banking.tab.fragment;

import android.view.View;

/**
 * Click listener opening the security info on click
 *
 */
final class MFASecurityInfoClickListener implements View.OnClickListener {

    /**
     * Tab to perform the action on
     */
    final MFASecurityInfoFragmentTab tab;


    /**
     * Create security info click listener
     *
     * @param securityTab Tab to perform the action on
     */
    MFASecurityInfoClickListener(final MFASecurityInfoFragmentTab securityTab) {
        tab = securityTab;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // All of the work is done by the tab's openSecurityInfo.
        tab.openSecurityInfo();
    }
}
