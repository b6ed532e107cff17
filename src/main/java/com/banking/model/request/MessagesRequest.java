/*
 * Builds the messages URL from the FI id and the session's vaultKey alone, so no field of the info
 * object is read. No constructor sets the method, so the base default 2 (GET) holds.
 */
package com.banking.model.request;

import com.banking.model.handler.MessagesResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The user's messages (request 1057): GET messages_url.
 */
public class MessagesRequest extends GatewayServiceRequest
{
	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.messages_url, AppUtils.getString(R.string.fiid),
				AppSession.getInstance().vaultKey);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new MessagesResponseHandler();
	}
}
