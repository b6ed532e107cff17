// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

import com.android.volley.Request;

/**
 * What a request goes to: URL, method and priority.
 */
public class RequestInfo
{
	private String url;
	private final HttpMethod method;
	final Request.Priority priority;

	public RequestInfo(String url, HttpMethod method, Request.Priority priority)
	{
		this.url = url;
		this.method = method;
		this.priority = priority;
	}

	/**
	 * The Volley method number (GET 0, POST 1, PUT 2, DELETE 3).
	 */
	public int getMethodType()
	{
		return method.volleyMethod;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
