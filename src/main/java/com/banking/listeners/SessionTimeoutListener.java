package com.banking.listeners;

/**
 * Told when the session timer ran out without user activity, and when the session timed out.
 */
public interface SessionTimeoutListener extends com.banking.core.SessionTimeoutListener
{
	void onTimeout();
}
