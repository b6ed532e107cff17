package com.banking.listeners;

import android.os.Message;

/**
 * The accounts screen, told by LoginService how the loading of the user's accounts went.
 */
public interface AccountLifecycleListener
{
	/** The accounts are in the session (AccountDetailsDataContainer). */
	void onAccountsRefreshed();

	/** The list of accounts changed; its extra content may be loaded. */
	void onAccountsChanged();

	/** The accounts could not be loaded: the request's failure message (arg1 status, arg2 request type). */
	void onAccountMessage(Message msg);

	/** Time to show the terms the customer has still to accept, if any. */
	void onSecondaryDisclosure();

	/** The load is over: the screen sets up what follows a login. */
	void onResumeSetup();
}
