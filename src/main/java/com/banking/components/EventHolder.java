package com.banking.components;

/**
 * One event the {@link AppRater} counts: how often it has happened and its threshold.
 */
final class EventHolder {

	/** The {@link AppRater} whose preferences editor stores this event. */
	final AppRater rater;

	/** How many times the event has happened. */
	int count;

	/** The threshold given when the event was registered. */
	final int threshold;

	/**
	 * Constructs a new event that has not happened yet.
	 */
	EventHolder(final AppRater appRater, final int eventThreshold) {
		this(appRater, eventThreshold, 0);
	}

	/**
	 * Constructs an event with a count already reached, e.g. one read back from preferences.
	 */
	EventHolder(final AppRater appRater, final int eventThreshold, final int eventCount) {
		this.rater = appRater;
		this.threshold = eventThreshold;
		this.count = eventCount;
	}
}
