/*
 * Builds mobile deposit calls from the type given to the constructor. History and deposits share
 * the deposits path, which needs the session's accountNumber, while accepting the terms posts to
 * the sessions path. POST types serialize the info object as the body.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.model.handler.RDCRegistrationResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * Mobile deposit calls of the RDC session (AppSession.accountNumber): GET the deposit history
 * (1040), POST the acceptance of the terms (1042), POST a deposit (1043).
 */
public class RDCRequest extends GatewayServiceRequest
{
	private final int mRequestType;

	public RDCRequest(int requestType)
	{
		super();
		mRequestType = requestType;
		// Only 1040 is a GET; 1042, 1043 and any other type POST (1), so they also send a body.
		setMethodType(requestType == 1040 ? 2 : 1);
	}

	@Override
	public String getURL()
	{
		final String fiid = AppUtils.getString(R.string.fiid);
		final String customer = AppSession.getInstance().vaultKey;
		if (mRequestType == 1042)
		{
			return mStrBaseUrl + AppUtils.getString(R.string.rdc_sessions_url, fiid, customer);
		}
		// Both 1040 and 1043 use this path, so accountNumber must be set on the session first.
		return mStrBaseUrl + AppUtils.getString(R.string.rdc_deposits_url, fiid, customer, AppSession.getInstance().accountNumber);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return getMethodType() == 1 ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		switch (mRequestType)
		{
		case 1040:
			return new RequestParams(RDCTransactionDataContainer.class);
		case 1042:
			return new RDCRegistrationResponseHandler();
		default:
			return new RequestParams(null);
		}
	}
}
