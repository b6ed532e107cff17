package com.banking.model.request.beans;

/**
 * Loads the customer's accounts (request 1002); FI id and customer id go into the URL.
 */
public class AccountDetailsInfoObj extends BaseInfoObj
{
	public AccountDetailsInfoObj()
	{
		super(1002);
	}
}
