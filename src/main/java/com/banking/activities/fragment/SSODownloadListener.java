/*
 * Turns a web view download into a Volley request. The URL is fetched with GET at immediate
 * priority on the shared queue, with the app name as user agent and the web view's cookies for
 * that URL. The fragment's downloadCallback receives the result, and dialog 102 is shown once the
 * request is queued. An empty URL only shows the backend server error alert.
 */
package com.banking.activities.fragment;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.banking.components.VolleyManager;
import com.banking.utils.DialogUtils;
import com.di.mobilesdk.network.ApiRequest;
import com.di.mobilesdk.network.HttpMethod;
import com.di.mobilesdk.network.RequestBuilder;
import com.di.mobilesdk.network.RequestCallback;
import com.di.mobilesdk.network.RequestInfo;
import com.di.mobilesdk.network.UrlUtils;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;

final class SSODownloadListener implements DownloadListener {
    SSODownloadListener(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    private final SSOBrowserFragment fragment;

	@Override
	public final void onDownloadStart(String url, final String userAgent,
			final String contentDisposition, final String mimetype,
			final long contentLength) {
		ApiRequest request = null;
		if (TextUtils.isEmpty(url)) {
            DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_BackendServerError, null);
        } else {
            // Queue file for background download
            RequestInfo requestInfo = new RequestInfo(url, HttpMethod.GET, Request.Priority.IMMEDIATE);
            // Downloads go on the app's one Volley queue.
            RequestQueue queue = VolleyManager.getInstance().requestQueue;
            RequestBuilder params = new RequestBuilder(requestInfo, queue);
            // The app_name string is sent as user agent in place of the one the web view supplied.
            params.userAgent = fragment.getResources().getString(R.string.app_name);

            HashMap<String, String> headers = new HashMap<String, String>();
            // The request carries the cookies the web view holds for this URL; with none, no
            // Cookie header is sent.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                headers.put("Cookie", cookie);
            }

            params.headers = headers;
            RequestCallback callback = this.fragment.downloadCallback;
            // GET adds parameters to the URL, POST and PUT send a body or parameters
            switch (params.requestInfo.getMethodType()) {
                case Request.Method.GET:
                    // For GET, any parameters are appended to the URL through UrlUtils.buildUrl
                    // and no body is set.
                    if (params.requestParams != null) {
                        params.requestInfo.setUrl(UrlUtils.buildUrl(params.requestInfo.getUrl(), params.requestParams));
                    }
                    request = new ApiRequest(params.requestInfo, callback);
                    break;
                case Request.Method.POST:
                case Request.Method.PUT:
                    request = new ApiRequest(params.requestInfo, callback);
                    // For POST or PUT a non-empty body is used and the parameters are then not set
                    // on the request.
                    if (!TextUtils.isEmpty(params.body)) {
                        request.body = params.body;
                        break;
                    }
                    if (params.requestParams != null) {
                        request.requestParams = params.requestParams;
                    }
                    break;
                case Request.Method.DELETE:
                    request = new ApiRequest(params.requestInfo, callback);
                    break;
                default:
                    break;
            }
            // The rest is copied from the builder as it stands: user agent, tag, headers, a retry
            // policy from its timeout, retry count and backoff, caching, and a content type only
            // when one is set.
            request.setUserAgent(params.userAgent);
            request.tag = params.tag;
            request.headers = params.headers;
            request.retryPolicy = new DefaultRetryPolicy(params.timeoutMs, params.maxRetries, params.backoffMultiplier);
            request.shouldCache = params.shouldCache;
            if (!TextUtils.isEmpty(params.contentType))
                request.contentType = params.contentType;
            // The request is queued first and the dialog shown after; the result arrives later on
            // the callback.
            params.requestQueue.add(request);
            this.fragment.showDialog(102);
        }
	}
}
