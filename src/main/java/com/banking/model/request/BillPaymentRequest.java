/*
 * Builds the bill payment gateway call for one of three request types and picks the reply handler.
 * The request type in mBaseInfoObj drives the URL, body and handler, while the constructor's
 * argument drives the method type, so the two must agree.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.ScheduledPaymentDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * The customer's scheduled bill payments: GET the list (1009) or POST a new payment (1011) at
 * billpay_payments_url, DELETE one (1010) at billpay_payment_url.
 */
public class BillPaymentRequest extends GatewayServiceRequest
{
	public BillPaymentRequest(int requestType)
	{
		super();
		// 1011 maps to method type 1 and 1010 to 3; every other type, such as 1009, maps to 2.
		setMethodType(requestType == 1011 ? 1 : requestType == 1010 ? 3 : 2);
	}

	@Override
	public String getURL()
	{
		final String fiid = AppUtils.getString(R.string.fiid);
		// vaultKey holds the customer id taken from the login reply.
		final String customer = AppSession.getInstance().vaultKey;
		// Only the 1010 path casts mBaseInfoObj to CancelPaymentInfoObj to put the payment into
		// the URL.
		return mStrBaseUrl + (mBaseInfoObj.getRequestType() == 1010
				? AppUtils.getString(R.string.billpay_payment_url, fiid, customer, ((CancelPaymentInfoObj) mBaseInfoObj).getPayment())
				: AppUtils.getString(R.string.billpay_payments_url, fiid, customer));
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		// Only method type 1 sends a body; every other type returns null.
		return getMethodType() == 1 ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		switch (mBaseInfoObj.getRequestType())
		{
		case 1009:
			return new RequestParams(ScheduledBillDataContainer.class);
		case 1011:
			return new RequestParams(ScheduledPaymentDataContainer.class);
		// 1010 gets a null container class, so handleResponse returns before storing anything.
		default:
			return new RequestParams(null);
		}
	}
}
