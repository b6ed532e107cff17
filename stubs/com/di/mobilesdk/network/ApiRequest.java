// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose response goes through a RequestCallback. The public fields are set before
 * the request is queued and are applied when the queue takes it.
 */
public class ApiRequest extends Request<Object>
{
	private final RequestInfo requestInfo;
	private final RequestCallback callback;
	private String userAgent;

	public String body;
	public Map<String, String> requestParams;
	public Object tag;
	public Map<String, String> headers;
	public RetryPolicy retryPolicy;
	public boolean shouldCache = true;
	public String contentType;

	public ApiRequest(RequestInfo requestInfo, RequestCallback callback)
	{
		super(requestInfo.getMethodType(), requestInfo.getUrl(), null);
		this.requestInfo = requestInfo;
		this.callback = callback;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	@Override
	public Request<?> setRequestQueue(RequestQueue requestQueue)
	{
		setTag(tag);
		setShouldCache(shouldCache);
		if (retryPolicy != null)
		{
			setRetryPolicy(retryPolicy);
		}
		return super.setRequestQueue(requestQueue);
	}

	@Override
	public Priority getPriority()
	{
		return requestInfo.priority != null ? requestInfo.priority : super.getPriority();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		Map<String, String> all = new HashMap<String, String>();
		if (headers != null)
		{
			all.putAll(headers);
		}
		if (userAgent != null)
		{
			all.put("User-Agent", userAgent);
		}
		return all;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		return requestParams;
	}

	@Override
	public String getBodyContentType()
	{
		return contentType != null ? contentType : super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError
	{
		if (body == null)
		{
			return super.getBody();
		}
		try
		{
			return body.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new AuthFailureError("UTF-8 is not supported", ex);
		}
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response)
	{
		return Response.success(callback.parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object result)
	{
		callback.onSuccess(result);
	}

	@Override
	public void deliverError(VolleyError error)
	{
		callback.onError(error);
	}
}
