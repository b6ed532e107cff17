package com.banking.core;

/**
 * Told when the session timed out, e.g. when the vault reports an idle or PIN timeout.
 */
public interface SessionTimeoutListener
{
	void onSessionTimeout();
}
