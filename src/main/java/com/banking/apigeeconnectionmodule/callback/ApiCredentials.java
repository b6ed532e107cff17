package com.banking.apigeeconnectionmodule.callback;

/**
 * The app's key and secret for the quick-balance service.
 */
public final class ApiCredentials
{
	public final String key;
	public final String secret;
	public final String signingSecret;

	public ApiCredentials(String key, String secret, String signingSecret)
	{
		this.key = key;
		this.secret = secret;
		this.signingSecret = signingSecret;
	}
}
