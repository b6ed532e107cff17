package com.banking.notifications;

import android.content.Context;

import java.util.Locale;

/**
 * The texts of an alert's event type: its name (string notification_event_ plus the type in lower
 * case) and the label of its condition (notification_condition_…). A type the app has no text for
 * shows as it is, without a label.
 */
public final class NotificationLabels
{
	private NotificationLabels()
	{
	}

	public static CharSequence getEventTypeText(String eventType, Context context)
	{
		final int id = stringId("notification_event_", eventType, context);
		return id == 0 ? eventType : context.getText(id);
	}

	public static String getConditionLabel(String eventType, Context context)
	{
		final int id = stringId("notification_condition_", eventType, context);
		return id == 0 ? "" : context.getString(id);
	}

	private static int stringId(String prefix, String eventType, Context context)
	{
		return context.getResources().getIdentifier(prefix + eventType.toLowerCase(Locale.US), "string", context.getPackageName());
	}
}
