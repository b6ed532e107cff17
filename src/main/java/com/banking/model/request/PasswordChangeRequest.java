/*
 * Posts a password change for the session's customer. The URL is built from the FI id and the
 * session's vaultKey, so the customer id on the info object is not used there. The whole info
 * object is serialized as the body, and the reply handler gets no container class.
 */
package com.banking.model.request;

import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * A change of the customer's password (request 1013): POST the current and new password to
 * password_change_url.
 */
public class PasswordChangeRequest extends GatewayServiceRequest
{
	public PasswordChangeRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.password_change_url, AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return serialize(mBaseInfoObj);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(null);
	}
}
