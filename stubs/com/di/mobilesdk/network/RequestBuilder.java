// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import java.util.Map;

/**
 * The settings of a request before it is made: Volley's defaults until the caller changes them.
 */
public class RequestBuilder
{
	public RequestInfo requestInfo;
	public RequestQueue requestQueue;
	public String userAgent;
	public Map<String, String> headers;
	public Map<String, String> requestParams;
	public String body;
	public Object tag;
	public int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
	public int maxRetries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
	public float backoffMultiplier = DefaultRetryPolicy.DEFAULT_BACKOFF_MULT;
	public boolean shouldCache = true;
	public String contentType;

	public RequestBuilder(RequestInfo requestInfo, RequestQueue requestQueue)
	{
		this.requestInfo = requestInfo;
		this.requestQueue = requestQueue;
	}
}
