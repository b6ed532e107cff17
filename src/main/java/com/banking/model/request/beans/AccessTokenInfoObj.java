package com.banking.model.request.beans;

/**
 * An access token request. The user name and password, when set, are signed into its OAuth header
 * and are not sent in a body.
 */
public class AccessTokenInfoObj extends BaseInfoObj
{
	protected String mUserName;

	protected String mPassword;

	public AccessTokenInfoObj(int requestType)
	{
		super(requestType);
	}

	public String getUserName()
	{
		return mUserName;
	}

	public String getPassword()
	{
		return mPassword;
	}
}
