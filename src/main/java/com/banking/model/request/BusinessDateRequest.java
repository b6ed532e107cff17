/*
 * Builds the business date lookup for one payee and routes its reply to
 * BusinessDateResponseHandler. That handler hands the dates to BusinessDateUtils and stores the
 * container in the session.
 */
package com.banking.model.request;

import com.banking.model.handler.BusinessDateResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.BusinessDateInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The days a payment to one payee can be made on (request 1016): GET billpay_business_dates_url.
 */
public class BusinessDateRequest extends GatewayServiceRequest
{
	@Override
	public String getURL()
	{
		// The info object must be a BusinessDateInfoObj; any other type fails this cast.
		return mStrBaseUrl + AppUtils.getString(R.string.billpay_business_dates_url, AppUtils.getString(R.string.fiid),
				AppSession.getInstance().vaultKey, ((BusinessDateInfoObj) mBaseInfoObj).getPayeeId());
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new BusinessDateResponseHandler();
	}
}
