/*
 * Only onTextChanged acts. It passes the field's whole current text to checkConfirmationRules on
 * every change, so each keystroke or paste is checked. The before and after callbacks are empty.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the confirmation against the password rules as it is typed.
 */
final class ConfirmPasswordWatcher implements TextWatcher
{
	private final PasswordResetFragment fragment;

	ConfirmPasswordWatcher(PasswordResetFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		fragment.checkConfirmationRules(s);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
