package com.banking.components;

import android.view.View;

/**
 * Listener that handles the rater's choice never to rate the app.
 */
final class DeclineButtonListener implements View.OnClickListener {

	/** The {@link AppRater} holding information for this listener. */
	final AppRater rater;

	/**
	 * Constructs an instance with the given {@link AppRater}.
	 */
	DeclineButtonListener(final AppRater appRater) {
		this.rater = appRater;
	}

	@Override
	public void onClick(View v) {
		// The saved flag keeps the prompt away until a version change resets it.
		rater.declinedToRate = true;
		rater.persistState();
		rater.dialog.dismiss();
	}
}
