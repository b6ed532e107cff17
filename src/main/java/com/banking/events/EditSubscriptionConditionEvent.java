package com.banking.events;

import com.banking.notifications.SubscriptionLink;

/**
 * Posted on the bus when the user picks an alert: the condition editor opens on it.
 */
public class EditSubscriptionConditionEvent
{
	public final SubscriptionLink subscription;

	public EditSubscriptionConditionEvent(SubscriptionLink subscription)
	{
		this.subscription = subscription;
	}
}
