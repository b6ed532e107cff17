package com.banking.activities;

import com.banking.utils.KeyboardListener;
import com.ifs.banking.fiid3958.R;

/**
 * Keeps the login pages in sight while the keyboard is up: scrolls the login screen to the top of
 * the pager when the keyboard shows and back to the top when it hides.
 */
final class SwipeListener implements KeyboardListener
{
	final LoginActivity activity;

	SwipeListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onKeyboardShown()
	{
		activity.scrollView.smoothScrollTo(0, activity.findViewById(R.id.loginpager).getTop());
	}

	@Override
	public final void onKeyboardHidden()
	{
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
