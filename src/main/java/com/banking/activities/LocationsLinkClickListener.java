package com.banking.activities;

import android.content.Intent;
import android.view.View;

/**
 * The "Locations" link of the login screen: opens the locations screen the way the navigation
 * menu does, with the "MoreActivity" flag set.
 */
final class LocationsLinkClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	LocationsLinkClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(activity, LocationActivity.class);
		intent.putExtra("MoreActivity", true);
		activity.startActivity(intent);
	}
}
