/*
 * Parses one subscription element of the gateway's reply, skipping unknown elements because strict
 * is false. It carries the subscription between Android components as a Parcelable, flattening the
 * threshold into a string and an int.
 */
package com.banking.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One alert the bank offers the user: its event type and threshold, and the id of the user's
 * subscription to it (null when not subscribed).
 */
@Root(name = "subscription", strict = false)
public class SubscriptionLink implements Parcelable
{
	@Element(name = "id", required = false)
	public String subscriptionId;

	@Element(name = "eventType")
	public String eventType;

	@Element(name = "condition")
	public SubscriptionThreshold condition;

	public static final Parcelable.Creator<SubscriptionLink> CREATOR = new Parcelable.Creator<SubscriptionLink>()
	{
		@Override
		public SubscriptionLink createFromParcel(Parcel in)
		{
			final SubscriptionLink link = new SubscriptionLink();
			// Reads in exactly the order writeToParcel writes: id, event type, threshold value,
			// decimal flag. Changing one order without the other shifts every field.
			link.subscriptionId = in.readString();
			link.eventType = in.readString();
			// A fresh threshold is always built, so an unparcelled link never has a null
			// condition.
			link.condition = new SubscriptionThreshold();
			link.condition.value = in.readString();
			// The flag travels as an int: 1 for true, 0 for false.
			link.condition.decimal = in.readInt() == 1;
			return link;
		}

		@Override
		public SubscriptionLink[] newArray(int size)
		{
			return new SubscriptionLink[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(subscriptionId);
		out.writeString(eventType);
		// condition must be non-null here, or this line throws. A null value or id is written as a
		// null string.
		out.writeString(condition.value);
		out.writeInt(condition.decimal ? 1 : 0);
	}
}
