package com.banking.notifications.events;

import com.banking.notifications.errors.ErrorCode;

import java.io.Serializable;

/**
 * A failed call about the user's alerts: the gateway's error code (-1 when it gave none) and the
 * kind of failure.
 */
public class ErrorEvent implements Serializable
{
	public final int code;

	public final ErrorCode errorCode;

	public ErrorEvent(int code, ErrorCode errorCode)
	{
		this.code = code;
		this.errorCode = errorCode;
	}
}
