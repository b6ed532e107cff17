package com.banking.activities;

import android.content.DialogInterface;

/**
 * OK button of the "fingerprint key invalidated" alert: closes it and rebuilds the login pages,
 * which drops the fingerprint page once its enrolment is gone.
 */
final class DialogOkListener implements DialogInterface.OnClickListener
{
	final LoginActivity activity;

	DialogOkListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.refreshLoginView();
	}
}
