/*
 * Dialog button handler that dismisses the alert through the fragment and then has it delete the
 * image, in that order.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ReviewSnapDeleteListener implements DialogInterface.OnClickListener {
    ReviewSnapDeleteListener(ReviewSnapFragment fragment) {
		this.fragment = fragment;
	}

	private final ReviewSnapFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
        this.fragment.deleteImage();
    }
}
