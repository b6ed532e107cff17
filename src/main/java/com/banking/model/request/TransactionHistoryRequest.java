package com.banking.model.request;

import com.banking.model.handler.RequestParams;
import com.banking.model.handler.TransactionHistoryResponseHandler;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * One date window of an account's transactions (request 1003): GET transaction_history_url with
 * the start date and, when set, the end date as query parameters.
 */
public class TransactionHistoryRequest extends GatewayServiceRequest
{
	public TransactionHistoryRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public String getURL()
	{
		final TransactionHistoryInfoObj info = (TransactionHistoryInfoObj) mBaseInfoObj;
		final StringBuilder url = new StringBuilder(mStrBaseUrl).append(AppUtils.getString(R.string.transaction_history_url,
				AppUtils.getString(R.string.fiid), info.getUserId(), info.getAccountId()));
		url.append("?startDate=").append(info.getStartDate());
		if (info.getEndDate() != null)
		{
			url.append("&endDate=").append(info.getEndDate());
		}
		return url.toString();
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new TransactionHistoryResponseHandler();
	}
}
