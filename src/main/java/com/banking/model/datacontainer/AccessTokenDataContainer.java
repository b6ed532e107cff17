package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The OAuth access token and its secret.
 */
@Root(name = "accessToken", strict = false)
public class AccessTokenDataContainer extends BaseDataContainer
{
	@Element(name = "token", required = false)
	private String mToken;

	@Element(name = "tokenSecret", required = false)
	private String mTokenSecret;

	public String getToken()
	{
		return mToken;
	}

	public String getTokenSecret()
	{
		return mTokenSecret;
	}
}
