/*
 * Written as an alternateLoginCredentials element that holds the credential's type and value, both
 * optional, along with the FI id from the base class.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with a stored alternate credential, fingerprint or eyeprint (request 1026).
 */
@Root(name = "alternateLoginCredentials")
public class AuthTokenAlternateInfoObj extends BaseInfoObj
{
	@Element(name = "type", required = false)
	private String mType;

	@Element(name = "value", required = false)
	private String mValue;

	public AuthTokenAlternateInfoObj()
	{
		super(1026);
	}

	/**
	 * Another name for setFIID, which fills the inherited fiId element.
	 */
	public void setFiId(String fiId)
	{
		setFIID(fiId);
	}

	public void setType(String type)
	{
		mType = type;
	}

	public void setValue(String value)
	{
		mValue = value;
	}
}
