package com.banking.listeners;

/**
 * The activity hosting a bill-pay fragment: its title, its header lines and its cancel action.
 * setTitle(int) is the one Activity already has.
 */
public interface FragmentHost
{
	void setTitle(int titleId);

	void setHeader(String title, String subtitle);

	void setCancelVisible(boolean visible);
}
