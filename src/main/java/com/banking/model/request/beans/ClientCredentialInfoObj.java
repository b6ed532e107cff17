package com.banking.model.request.beans;

/**
 * The access token request that ends a login (request 1028); user name and password are set only
 * when the device is to be remembered.
 */
public class ClientCredentialInfoObj extends AccessTokenInfoObj
{
	public ClientCredentialInfoObj()
	{
		super(1028);
	}

	public void setUserName(String userName)
	{
		mUserName = userName;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}
}
