/*
 * Dialog button handler that calls only the fragment's dismissAlert; no request or other dialog is
 * started here.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedRetryListener implements DialogInterface.OnClickListener {
    RDCGetStartedRetryListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
    }
}
