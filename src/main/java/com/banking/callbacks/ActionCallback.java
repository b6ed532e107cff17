package com.banking.callbacks;

/**
 * Told when the user took the action it waits for.
 */
public interface ActionCallback
{
	void onAction();
}
