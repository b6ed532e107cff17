package com.banking.apigeeconnectionmodule.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The watch-balance service sends its XML Base64-encoded: this gives the XML back.
 */
public final class ResponseDecoder
{
	private ResponseDecoder()
	{
	}

	public static Object decode(String response)
	{
		return new String(Base64.decode(response.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
