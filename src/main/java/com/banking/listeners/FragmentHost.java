package com.banking.listeners;

/**
 * The activity hosting a bill-pay fragment: its title, the line under it and its cancel action.
 */
public interface FragmentHost
{
	void setScreenTitle(int titleId);

	void setHeader(String name, String detail);

	void setCancelVisible(boolean visible);
}
