package com.banking.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the local broadcast "login_image_receiver", sent when a new brand image is in the
 * cache, and rebuilds the login view so the image shows.
 */
final class ImageReceiver extends BroadcastReceiver
{
	final LoginActivity activity;

	ImageReceiver(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		activity.refreshLoginView();
	}
}
