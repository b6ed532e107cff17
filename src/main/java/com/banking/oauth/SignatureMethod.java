package com.banking.oauth;

/**
 * OAuth signature methods: the name in the header and the JCA MAC algorithm.
 */
public enum SignatureMethod
{
	HMAC_SHA_1("HMAC-SHA1", "HmacSHA1");

	final String oauthName;

	final String algorithm;

	SignatureMethod(String oauthName, String algorithm)
	{
		this.oauthName = oauthName;
		this.algorithm = algorithm;
	}
}
