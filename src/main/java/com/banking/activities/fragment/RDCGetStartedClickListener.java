/*
 * Button handler that asks the fragment to show dialog 104; the clicked view plays no part.
 */
package com.banking.activities.fragment;

import android.view.View;

final class RDCGetStartedClickListener implements View.OnClickListener {
    RDCGetStartedClickListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(View v) {
        this.fragment.showDialog(104);
    }
}
