/*
 * Carries a login's user name and password as the optional userName and password elements of a
 * loginCredentials body, next to the inherited fiId and fiCustomerId. Unlike AccessTokenInfoObj,
 * these credentials are annotated to be written into the XML.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with user name and password (request 1025).
 */
@Root(name = "loginCredentials")
public class AuthTokenInfoObj extends BaseInfoObj
{
	@Element(name = "userName", required = false)
	private String mUserName;

	@Element(name = "password", required = false)
	private String mPassword;

	public AuthTokenInfoObj()
	{
		super(1025);
	}

	public String getUserName()
	{
		return mUserName;
	}

	public String getPassword()
	{
		return mPassword;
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
