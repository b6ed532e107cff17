package com.banking.model.request;

import com.banking.model.datacontainer.payee.PayeeDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * The customer's bill-pay payees: GET the list (1012), or POST a new payee (1014), which replies
 * with the list; both at billpay_payees_url.
 */
public class PayeeRequest extends GatewayServiceRequest
{
	public PayeeRequest(int requestType)
	{
		super();
		setMethodType(requestType == 1014 ? 1 : 2);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(R.string.billpay_payees_url, AppUtils.getString(R.string.fiid),
				AppSession.getInstance().vaultKey);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return getMethodType() == 1 ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(PayeeDataContainer.class);
	}
}
