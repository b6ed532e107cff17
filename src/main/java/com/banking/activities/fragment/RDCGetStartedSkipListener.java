/*
 * Dialog button handler that dismisses the alert through the fragment first and then has the
 * fragment open the account detail.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedSkipListener implements DialogInterface.OnClickListener {
    RDCGetStartedSkipListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
        this.fragment.openAccountDetail();
    }
}
