package com.banking.utils;

/**
 * Outcome of launching a navigation item: 1 when it was opened or handled, -1 when not.
 */
public final class NavigationResult
{
	public final NavigationManager manager;
	public final int status;
	public final String key;

	public NavigationResult(NavigationManager manager, int status, String key)
	{
		this.manager = manager;
		this.status = status;
		this.key = key;
	}
}
