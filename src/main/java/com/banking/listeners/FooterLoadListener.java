package com.banking.listeners;

/**
 * Told when a web view of the accounts list has finished loading its page.
 */
public interface FooterLoadListener
{
	void onLoadFinished();
}
