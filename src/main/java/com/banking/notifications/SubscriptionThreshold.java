package com.banking.notifications;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The condition of an alert: the amount it fires at, in cents (decimal) or whole dollars; empty while
 * the user has not subscribed.
 */
@Root(name = "condition", strict = false)
public class SubscriptionThreshold
{
	@Element(name = "value", required = false)
	String value;

	@Element(name = "decimal", required = false)
	boolean decimal;

	public String getValue()
	{
		return value == null ? "" : value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean isDecimal()
	{
		return decimal;
	}
}
