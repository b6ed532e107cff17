package com.banking.apigeeconnectionmodule.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * GET of a quick-balance resource: the app's key and secret, the offering, the user's quick-balance
 * token and enable id and the FI travel as headers.
 */
public final class ApiRequest extends StringRequest
{
	private final Map<String, String> headers = new HashMap<String, String>();

	public ApiRequest(String key, String secret, String offeringId, String token, String url, String enableId, String fiid,
			Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		super(Method.GET, url, listener, errorListener);
		headers.put("apikey", key);
		headers.put("apisecret", secret);
		headers.put("offering_id", offeringId);
		headers.put("Authorization", "Bearer " + token);
		headers.put("qb_enable_id", enableId);
		headers.put("di_fiid", fiid);
	}

	@Override
	public Map<String, String> getHeaders()
	{
		return headers;
	}
}
