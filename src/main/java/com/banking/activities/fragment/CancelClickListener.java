/*
 * A click on any view it is attached to goes to the fragment's showExitConfirmation, which decides
 * what is shown.
 */
package com.banking.activities.fragment;

import android.view.View;

/**
 * Cancel asks before leaving the password change.
 */
final class CancelClickListener implements View.OnClickListener
{
	private final PasswordResetFragment fragment;

	CancelClickListener(PasswordResetFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showExitConfirmation();
	}
}
