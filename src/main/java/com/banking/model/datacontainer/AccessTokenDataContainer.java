package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The OAuth access token and its secret, and the customer's standing at the FI.
 */
@Root(name = "accessToken", strict = false)
public class AccessTokenDataContainer extends BaseDataContainer
{
	@Element(name = "token", required = false)
	private String mToken;

	@Element(name = "tokenSecret", required = false)
	private String mTokenSecret;

	@Element(name = "fiCustomer", required = false)
	private FICustomerDataContainer mFICustomer;

	public FICustomerDataContainer getFICustomer()
	{
		return mFICustomer;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getTokenSecret()
	{
		return mTokenSecret;
	}
}
