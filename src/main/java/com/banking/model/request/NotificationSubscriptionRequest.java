/*
 * Maps a NotificationSubscriptionInfoObj onto the gateway. The constructor picks the HTTP method
 * from the type, getURL chooses the collection path or the single-subscription path, and
 * getPostXmlData writes a body only for SAVE.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.NotificationSubscriptionsDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.NotificationSubscriptionInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * The customer's alert subscriptions: GET the list (1034), POST a threshold (1035) or DELETE one
 * subscription (1036); each replies with the list.
 */
public class NotificationSubscriptionRequest extends GatewayServiceRequest
{
	public NotificationSubscriptionRequest(int requestType)
	{
		super();
		// SAVE gives POST (1), REMOVE gives DELETE (3) and anything else GET (2). The type passed
		// here should match the info object's, since getURL and getPostXmlData read the info
		// object's type.
		setMethodType(requestType == NotificationSubscriptionInfoObj.SAVE ? 1 : requestType == NotificationSubscriptionInfoObj.REMOVE ? 3 : 2);
	}

	@Override
	public String getURL()
	{
		final NotificationSubscriptionInfoObj info = (NotificationSubscriptionInfoObj) mBaseInfoObj;
		// Only REMOVE addresses one subscription by id; list and save both use the collection
		// path.
		return mStrBaseUrl + (info.getRequestType() == NotificationSubscriptionInfoObj.REMOVE
				? AppUtils.getString(R.string.notification_subscription_url, info.getFIID(), info.getFICustomerId(), info.getSubscriptionId())
				: AppUtils.getString(R.string.notification_subscriptions_url, info.getFIID(), info.getFICustomerId()));
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		return mBaseInfoObj.getRequestType() == NotificationSubscriptionInfoObj.SAVE ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(NotificationSubscriptionsDataContainer.class);
	}
}
