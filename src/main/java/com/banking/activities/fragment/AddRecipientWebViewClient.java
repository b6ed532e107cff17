package com.banking.activities.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.events.RecipientAddedEvent;
import com.banking.utils.AppUtils;

final class AddRecipientWebViewClient extends WebViewClient {

	final AddIntraFIRecipientFragment fragment;

	AddRecipientWebViewClient(AddIntraFIRecipientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppUtils.logDebug();
		if(!TextUtils.isEmpty(url)) {
			// Expected form: cma://addRecipient?success=true&id=<recipientId>
			String[] parts = TextUtils.split(url, "[?=&]");
			if(parts.length > 0 && "cma://addRecipient".equalsIgnoreCase(parts[0])) {
				if(5 > parts.length || !"success".equalsIgnoreCase(parts[1])
						|| !"true".equalsIgnoreCase(parts[2])) {
					AppUtils.logDebug();
					AppUtils.getBus()
							.post(new RecipientAddedEvent(false, null));
					return true;
				}

				// The fourth part must be the id key and the fifth must be non-empty before a
				// success event carries that id.
				if("id".equalsIgnoreCase(parts[3]) && !TextUtils.isEmpty(parts[4])) {
					String recipientId = parts[4];
					AppUtils.logDebug();
					AppUtils.getBus()
							.post(new RecipientAddedEvent(true, recipientId));
					return true;
				}

				// success=true without a usable id part is still reported as a failure.
				AppUtils.logDebug();
				AppUtils.getBus()
						.post(new RecipientAddedEvent(false, null));
				return true;
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppUtils.logDebug();
		this.fragment.showDialog(102);
		AppUtils.logDebug();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CookieSyncManager.getInstance().sync();
		AppUtils.logDebug();
		this.fragment.dismissDialog(102);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		AppUtils.logDebug();
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		AppUtils.logDebug();
	}
}
