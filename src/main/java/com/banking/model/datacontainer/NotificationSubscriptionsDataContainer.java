package com.banking.model.datacontainer;

import com.banking.notifications.SubscriptionLink;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The alerts the bank offers the customer, each with the customer's threshold if subscribed.
 */
@Root(name = "subscriptions", strict = false)
public class NotificationSubscriptionsDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "subscription", required = false)
	private List<SubscriptionLink> mList;

	public List<SubscriptionLink> getList()
	{
		return mList;
	}
}
