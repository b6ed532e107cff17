/*
 * Posts the serialized info object to the disclosure URL for the current customer. The reply body
 * is ignored.
 */
package com.banking.model.request;

import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * The customer's answer to the secondary disclosure (request 1031): POST to disclosure_url.
 */
public class DisclosureRequest extends GatewayServiceRequest
{
	public DisclosureRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.disclosure_url, AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return serialize(mBaseInfoObj);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		// A null container class makes handleResponse return at once, so only the call's status
		// counts.
		return new RequestParams(null);
	}
}
