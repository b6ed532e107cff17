package com.banking.utils;

/**
 * Ids of gateway requests that callers name without an info class of their own.
 */
public final class MessageDispatcher
{
	/**
	 * The listener key of an alternate-credentials enrolment.
	 */
	public static final long REQ_X_ALTERNATE_CREDENTIALS = 1058L;

	/**
	 * The request type of the app settings call (send a plain BaseInfoObj of this type).
	 */
	public static final int REQ_APP_SETTINGS = 1029;

	/**
	 * The request type of the user's messages (send a plain BaseInfoObj of this type).
	 */
	public static final int REQ_MESSAGES = 1057;

	private MessageDispatcher()
	{
	}
}
