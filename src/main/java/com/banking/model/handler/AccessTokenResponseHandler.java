package com.banking.model.handler;

import com.banking.model.datacontainer.AccessTokenDataContainer;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.session.AppSession;

/**
 * The access token reply: the OAuth token and secret that sign the calls of the session, and the
 * customer's standing (whether the terms must be accepted).
 */
public class AccessTokenResponseHandler extends RequestParams
{
	public AccessTokenResponseHandler()
	{
		super(AccessTokenDataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		final AccessTokenDataContainer token = (AccessTokenDataContainer) container;
		AppSession.getInstance().accessToken = token.getToken();
		AppSession.getInstance().accessTokenSecret = token.getTokenSecret();
		if (token.getFICustomer() != null)
		{
			AppSession.getInstance().putDataContainer(token.getFICustomer());
		}
	}
}
