package com.banking.listeners;

/**
 * Told when a form gets (true) or loses (false) input that the cancel action would clear.
 */
public interface CancelStateListener
{
	void onCancelStateChanged(boolean show);
}
