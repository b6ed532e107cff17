/*
 * Builds the check image call from the account id, check image id and side held in a
 * CheckImageInfoObj, plus the fiid resource and the session's vaultKey.
 */
package com.banking.model.request;

import com.banking.model.handler.CheckImageResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.CheckImageInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * One side of a check's image (request 1004): GET check_image_url.
 */
public class CheckImageRequest extends GatewayServiceRequest
{
	public CheckImageRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public String getURL()
	{
		final CheckImageInfoObj info = (CheckImageInfoObj) mBaseInfoObj;
		return mStrBaseUrl + AppUtils.getString(R.string.check_image_url, AppUtils.getString(R.string.fiid),
				AppSession.getInstance().vaultKey, info.getAccountId(), info.getCheckImageId(), info.getSide());
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		// This handler overrides handleResponse, so the reply is read into CheckImageData and is
		// not put into the session as a container.
		return new CheckImageResponseHandler();
	}
}
