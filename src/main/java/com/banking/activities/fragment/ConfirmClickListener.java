package com.banking.activities.fragment;

import android.view.View;

import com.banking.model.request.beans.PasswordChangeInfoObj;

/**
 * Confirm sends the current and the new password to the gateway (request 1013).
 */
final class ConfirmClickListener implements View.OnClickListener
{
	private final PasswordResetFragment fragment;

	ConfirmClickListener(PasswordResetFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.submitRequest(new PasswordChangeInfoObj(fragment.currentPasswordInput.getText().toString(),
				fragment.newPasswordInput.getText().toString()));
	}
}
