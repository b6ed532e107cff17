/*
 * Dialog button handler that only calls the fragment's dismissAlert, whatever button index it
 * receives.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedDismissListener implements DialogInterface.OnClickListener {
    RDCGetStartedDismissListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
    }
}
