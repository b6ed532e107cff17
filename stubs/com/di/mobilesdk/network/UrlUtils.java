// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

import android.net.Uri;

import java.util.Map;

/**
 * URL helpers.
 */
public final class UrlUtils
{
	private UrlUtils()
	{
	}

	/**
	 * The URL with the parameters appended as its query, URL-encoded.
	 */
	public static String buildUrl(String url, Map<String, String> params)
	{
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}
}
