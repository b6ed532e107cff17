package com.banking.model.request;

import com.banking.model.datacontainer.TransferDetailDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * A transfer between the customer's accounts, or to an intra-FI recipient (requests 1005, 1045
 * and 1064): POST the transfer to transfer_money_url or intra_fi_transfer_url.
 */
public class TransferMoneyRequest extends GatewayServiceRequest
{
	private final int mUrlId;

	public TransferMoneyRequest(int urlId)
	{
		super();
		mUrlId = urlId;
		setMethodType(1);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(mUrlId, AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey);
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return serialize(mBaseInfoObj);
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(TransferDetailDataContainer.class);
	}
}
