/*
 * Builds the funding account lookup for the current customer from the fiid resource and the
 * session's vaultKey.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The accounts the customer can make bill payments from (request 1015): GET
 * billpay_funding_accounts_url.
 */
public class FundingAccountRequest extends GatewayServiceRequest
{
	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.billpay_funding_accounts_url, AppUtils.getString(R.string.fiid),
				AppSession.getInstance().vaultKey);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		// The generic handler parses the reply into FundingAccountDataContainer and stores it in
		// the session; an empty body stores nothing.
		return new RequestParams(FundingAccountDataContainer.class);
	}
}
