package com.banking.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the screens and events the app reports, in memory; the analytics service itself is not
 * part of this build.
 */
public final class Analytics
{
	/** Every event tracked, in order. */
	public static final List<Enum<?>> events = Collections.synchronizedList(new ArrayList<Enum<?>>());

	/** Every screen shown, in order. */
	public static final List<AnalyticsEvent2> screens = Collections.synchronizedList(new ArrayList<AnalyticsEvent2>());

	/** The activity being tracked, or null between stopTracking and the next start. */
	public static volatile String trackedActivity;

	private Analytics()
	{
	}

	public static void startTracking(Activity activity)
	{
		trackedActivity = activity.getClass().getName();
	}

	public static void stopTracking()
	{
		trackedActivity = null;
	}

	public static void trackScreen(AnalyticsEvent2 screen)
	{
		screens.add(screen);
	}

	public static void track(Enum<?> event)
	{
		events.add(event);
	}
}
