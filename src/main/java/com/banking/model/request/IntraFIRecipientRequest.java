/*
 * Builds the gateway call for intra-FI recipients from an IntraFIRecipientInfoObj. The constructor
 * fixes the HTTP method from the request type, getURL picks the list path or the single-recipient
 * path, and getResponseHandler picks the container class the reply is parsed into.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.intraFI.IntraFIRecipientDataContainer;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The customer's intra-FI recipients: GET the list (1061), GET one (1062), DELETE one (1063).
 */
public class IntraFIRecipientRequest extends GatewayServiceRequest
{
	public IntraFIRecipientRequest(int requestType)
	{
		super();
		// Only 1063 is a DELETE (3); 1061, 1062 and any other type are GETs (2).
		setMethodType(requestType == 1063 ? 3 : 2);
	}

	@Override
	public String getURL()
	{
		final IntraFIRecipientInfoObj info = (IntraFIRecipientInfoObj) mBaseInfoObj;
		// Every type but 1061 uses the single-recipient path, so 1062 and 1063 need the recipient
		// id set.
		return mStrBaseUrl + (info.getRequestType() == 1061
				? AppUtils.getString(R.string.intra_fi_recipients_url, info.getFIID(), info.getFICustomerId())
				: AppUtils.getString(R.string.intra_fi_recipient_url, info.getFIID(), info.getFICustomerId(), info.getRecipientId()));
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		switch (mBaseInfoObj.getRequestType())
		{
		case 1061:
			return new RequestParams(IntraFIRecipientsDataContainer.class);
		case 1062:
			return new RequestParams(IntraFIRecipientDataContainer.class);
		default:
			// 1063 and any unlisted type get a handler with no container class.
			return new RequestParams(null);
		}
	}
}
