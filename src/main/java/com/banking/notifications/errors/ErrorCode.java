package com.banking.notifications.errors;

import com.ifs.banking.fiid3958.R;

/**
 * Why a call about the user's alerts failed, with the message shown when the gateway gave no text
 * of its own.
 */
public enum ErrorCode
{
	NETWORK_ERROR(R.string.AlertMessage_NetworkErrorInternet),
	SERVICE_UNAVAILABLE(R.string.AlertMessage_ServiceUnavailable),
	UNKNOWN_ERROR(R.string.AlertMessage_BackendServerError);

	public final int messageId;

	ErrorCode(int messageId)
	{
		this.messageId = messageId;
	}
}
