package com.banking.listeners;

/**
 * Told when the app-rating dialog is ready to be shown.
 */
public interface RatingListener
{
	void onRatingDialogReady();
}
