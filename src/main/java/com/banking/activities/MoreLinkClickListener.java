package com.banking.activities;

import android.content.Intent;
import android.view.View;

/**
 * The "More" link of the login screen: opens the contact-us screen.
 */
final class MoreLinkClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	MoreLinkClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.startActivity(new Intent(activity, ContactUsActivity.class));
	}
}
