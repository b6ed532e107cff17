package com.banking.apigeeconnectionmodule.callback;

/**
 * Why a quick-balance or watch-balance call failed. GENERIC_ERROR's ordinal doubles as the status of
 * a reply BalanceRequest rejects, so it must not be 0, 400, 401, 403 or 500.
 */
public enum ApiError
{
	TIMEOUT_ERROR,
	DELAYED_RESPONSE,
	FORBIDDEN_ACCESS,
	UNAUTHORIZED_ACCESS,
	SERVER_DOWN,
	GENERIC_ERROR,
	NO_ACCOUNTS,
	NO_TRANSACTIONS;

	/**
	 * The error for an HTTP failure: no reply is a timeout, 0 and 500 a delayed response, 401 and
	 * 403 a refused (e.g. expired) token, 400 the server down, anything else generic.
	 */
	public static ApiError forStatus(com.android.volley.VolleyError error)
	{
		if (error == null || error.networkResponse == null)
		{
			return TIMEOUT_ERROR;
		}
		switch (error.networkResponse.statusCode)
		{
		case 0:
		case 500:
			return DELAYED_RESPONSE;
		case 401:
		case 403:
			return FORBIDDEN_ACCESS;
		case 400:
			return SERVER_DOWN;
		default:
			return GENERIC_ERROR;
		}
	}
}
