package com.banking.apigeeconnectionmodule.callback;

/**
 * Whether a quick-balance call was sent.
 */
public enum ApiResult
{
	SUCCESS,
	FAILURE
}
