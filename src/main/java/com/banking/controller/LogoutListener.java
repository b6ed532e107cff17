/*
 * Turns a tap on any dialog button it is attached to into endSession(false) on the activity
 * controller, whichever button it was.
 */
package com.banking.controller;

import android.content.DialogInterface;

/**
 * The logout confirmation's button: ends the session.
 */
final class LogoutListener implements DialogInterface.OnClickListener
{
	private final IFSActivityController activity;

	LogoutListener(IFSActivityController activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.endSession(false);
	}
}
