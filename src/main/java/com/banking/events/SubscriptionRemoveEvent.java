package com.banking.events;

import com.banking.notifications.SubscriptionLink;

/**
 * Posted on the bus when the condition editor closes with the threshold emptied or unchanged:
 * the subscription to the alert ends.
 */
public class SubscriptionRemoveEvent
{
	public final SubscriptionLink subscription;

	public SubscriptionRemoveEvent(SubscriptionLink subscription)
	{
		this.subscription = subscription;
	}
}
