/*
 * Sends transaction requests on the shared Volley queue. getTransactions reads the stored token
 * and enable id and builds the URL from resources. It then sends an ApiRequest whose success and
 * error callbacks are both one ApiResponseListener, which reports to the caller's listener. Each
 * request is tagged with this client, so cancelPendingRequests drops only this client's requests.
 */
package com.banking.apigeeconnectionmodule.callback;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.banking.apigeeconnectionmodule.network.ApiRequest;
import com.banking.apigeeconnectionmodule.network.ApiResponseListener;
import com.banking.components.VolleyManager;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

/**
 * Sends quick-balance calls on the app's request queue, with its timeout and retry policy; the
 * calls it sends carry it as their tag.
 */
public final class ApiClient
{
	public final RequestQueue requestQueue;
	/**
	 * Each request gets 15 seconds, no retries are made, and the backoff multiplier applies only
	 * between retries, so it has no effect here.
	 */
	public final int initialTimeoutMs = 15000;
	public final int maxRetries = 0;
	public final float backoffMultiplier = 1f;
	private final Context context;

	public ApiClient(Context context)
	{
		this.context = context;
		requestQueue = VolleyManager.getInstance().requestQueue;
	}

	/**
	 * Asks for the account's recent transactions with the stored enable id and token.
	 */
	public ApiResult getTransactions(ApiCredentials credentials, String accountId, TransactionsListener listener)
	{
		final String token = PreferencesStore.getString("qb_oauth_token");
		final String enableId = PreferencesStore.getString("qb_enabled_id");
		// When any precondition fails, FAILURE is returned and nothing is queued; the listener is
		// never called in that case.
		if (context == null || AppUtils.isEmpty(token) || AppUtils.isEmpty(enableId) || listener == null)
		{
			return ApiResult.FAILURE;
		}
		final String fiid = AppUtils.getString(R.string.fiid);
		final String url = AppUtils.getString(R.string.apigee_base_url)
				+ AppUtils.getString(R.string.get_transactions_url, fiid, enableId, accountId);
		final ApiResponseListener responseListener = new ApiResponseListener(context, listener);
		final ApiRequest request = new ApiRequest(credentials.key, credentials.secret, AppUtils.getString(R.string.intuit_offeringid_val),
				token, url, enableId, fiid, responseListener, responseListener);
		// The tag is what cancelAll(this) matches on.
		request.setTag(this);
		request.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, maxRetries, backoffMultiplier));
		// Caching is off, so each call goes to the network rather than returning an earlier reply.
		request.setShouldCache(false);
		requestQueue.add(request);
		return ApiResult.SUCCESS;
	}

	public void cancelPendingRequests()
	{
		requestQueue.cancelAll(this);
	}
}
