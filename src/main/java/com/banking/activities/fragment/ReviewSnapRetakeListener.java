/*
 * Dialog button handler that dismisses the alert through the fragment before asking it to retake
 * the picture.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ReviewSnapRetakeListener implements DialogInterface.OnClickListener {
    ReviewSnapRetakeListener(ReviewSnapFragment fragment) {
		this.fragment = fragment;
	}

	private final ReviewSnapFragment fragment;
    
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissAlert();
        this.fragment.retakePicture();
    }
}
