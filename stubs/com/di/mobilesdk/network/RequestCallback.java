// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Receives the outcome of an ApiRequest: parseResponse runs on the network thread, onSuccess and
 * onError on the main thread.
 */
public interface RequestCallback<T>
{
	Object parseResponse(NetworkResponse response);

	void onSuccess(Object result);

	void onError(VolleyError error);
}
