package com.banking.adapters;

/**
 * Shared state of the list adapters that must not outlive a user's session.
 */
public final class AdapterRegistry
{
	private AdapterRegistry()
	{
	}

	/**
	 * Drops the adapters' session state when the session is reset. No adapter of the app keeps
	 * state outside its own instance, so there is nothing to drop.
	 */
	public static void reset()
	{
	}
}
