package com.banking.services;

/**
 * Bill-pay funding accounts (request 1015, FundingAccountDataContainer): the key a screen showing
 * them registers under with AppSession.registerListener while it is in front. A screen that sends
 * 1015 hears the reply as its sender; one that sends it for another screen passes, as the
 * listener of the request, AppSession.getListener(FUNDING_ACCOUNT_LISTENER_KEY).
 */
public final class FundingAccountService
{
	public static final String FUNDING_ACCOUNT_LISTENER_KEY = "FundingAccountService";

	private FundingAccountService()
	{
	}
}
