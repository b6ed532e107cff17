/*
 * Dialog button handler whose single action is the fragment's dismissAlert, for any button
 * pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedNotNowListener implements DialogInterface.OnClickListener {
    RDCGetStartedNotNowListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
    }
}
