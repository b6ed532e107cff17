/*
 * Dialog button handler that has the fragment dismiss its alert first and only then show dialog
 * 115.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class RDCGetStartedConfirmListener implements DialogInterface.OnClickListener {
    RDCGetStartedConfirmListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
        this.fragment.showDialog(115);
    }
}
