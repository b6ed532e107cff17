package com.banking.model.request;

import com.banking.model.datacontainer.MFAChallengeDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * The second factor of a login, under the login's state handle: POST the channel (request 1032)
 * to mfa_channel_url, or GET its state (request 1033) from mfa_status_url.
 */
public class MFARequest extends MFABaseRequest
{
	private final int mRequestType;

	public MFARequest(int requestType)
	{
		super();
		mRequestType = requestType;
		setMethodType(requestType == 1032 ? 1 : 2);
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + AppUtils.getString(mRequestType == 1032 ? R.string.mfa_channel_url : R.string.mfa_status_url,
				AppUtils.getString(R.string.fiid));
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return mRequestType == 1032 ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(MFAChallengeDataContainer.class);
	}
}
