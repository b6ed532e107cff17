/*
 * Enables or disables quick balance for the session's customer at one URL built from the FI id and
 * vaultKey. The request type given to the constructor, not the info object's type, chooses the
 * method and the reply container.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.QuickBalanceEnablementDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.QuickBalanceInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * Turns quick balance on (1070: POST to quick_balance_url, replying the enablement) or off (1071:
 * DELETE, an empty reply).
 */
public class QuickBalanceRequest extends GatewayServiceRequest
{
	/**
	 * Kept because the reply handler depends on it after construction.
	 */
	private final int mRequestType;

	public QuickBalanceRequest(int requestType)
	{
		super();
		mRequestType = requestType;
		// ENABLE posts (1); any other type, including 1071, becomes a DELETE (3).
		setMethodType(requestType == QuickBalanceInfoObj.ENABLE ? 1 : 3);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.quick_balance_url, AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return serialize(mBaseInfoObj);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(mRequestType == QuickBalanceInfoObj.ENABLE ? QuickBalanceEnablementDataContainer.class : null);
	}
}
