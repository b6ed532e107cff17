// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.d;

import com.di.mobilesdk.b.c;

import java.security.MessageDigest;

/**
 * The SDK's hash helper.
 */
public final class f
{
	private f()
	{
	}

	/**
	 * SHA-256 of the UTF-8 bytes of s, as lower-case hex.
	 */
	public static String a(String s) throws c
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")))
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (Exception ex)
		{
			throw new c("Cannot hash: " + ex.getMessage(), ex);
		}
	}
}
