package com.banking.events;

import com.banking.notifications.SubscriptionLink;

/**
 * Posted on the bus when the condition editor closes with a new threshold for the alert.
 */
public class SubscriptionSaveEvent
{
	public final SubscriptionLink subscription;

	public SubscriptionSaveEvent(SubscriptionLink subscription)
	{
		this.subscription = subscription;
	}
}
