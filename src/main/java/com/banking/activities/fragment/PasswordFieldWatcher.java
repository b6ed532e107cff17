package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables Confirm once the three fields are filled, the new password meets the rules and the
 * confirmation matches it.
 */
final class PasswordFieldWatcher implements TextWatcher
{
	private final PasswordResetFragment fragment;

	PasswordFieldWatcher(PasswordResetFragment fragment)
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
		fragment.updateSubmitState();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
