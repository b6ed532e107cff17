package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The customer's alert subscriptions: list them (request 1034), save the threshold of an alert's
 * event type (1035, the body) or end one subscription (1036).
 */
@Root(name = "subscription")
public class NotificationSubscriptionInfoObj extends BaseInfoObj
{
	public static final int LIST = 1034;
	public static final int SAVE = 1035;
	public static final int REMOVE = 1036;

	@Element(name = "eventType", required = false)
	private String mEventType;

	@Element(name = "value", required = false)
	private String mValue;

	private String mSubscriptionId;

	public NotificationSubscriptionInfoObj(int requestType)
	{
		super(requestType);
	}

	public void setThreshold(String eventType, String value)
	{
		mEventType = eventType;
		mValue = value;
	}

	public String getSubscriptionId()
	{
		return mSubscriptionId;
	}

	public void setSubscriptionId(String subscriptionId)
	{
		mSubscriptionId = subscriptionId;
	}
}
