package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Ticks the password rules the new password meets as it is typed.
 */
final class NewPasswordWatcher implements TextWatcher
{
	private final PasswordResetFragment fragment;

	NewPasswordWatcher(PasswordResetFragment fragment)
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
		fragment.checkNewPasswordRules(s);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
