package com.banking.listeners;

/**
 * Told when the gateway accepted a password change.
 */
public interface PasswordChangeListener
{
	void onPasswordChangeConfirmed();
}
