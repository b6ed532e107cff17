/*
 * Drives the terms-and-conditions WebView. Every URL loads inside the view, and the start of each
 * load shows fragment dialog 102. When a page finishes, that dialog is dismissed, unless the page
 * title contains 404, in which case the fragment's error dialog is shown. Load errors also show
 * the error dialog, and SSL errors show an alert whose button leads back to login.
 */
package com.banking.activities.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.utils.AppUtils;
import com.banking.utils.DialogUtils;
import com.ifs.banking.fiid3958.R;

final class TermsWebViewClient extends WebViewClient {

	final TermsConditionsFragment fragment;

	TermsWebViewClient(TermsConditionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppUtils.logDebug();
		// Returning false lets the WebView load each link itself.
		return false;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppUtils.logDebug();
		this.fragment.showDialog(102);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		AppUtils.logDebug();
		// A page counts as not found only when its title contains 404. In that branch dialog 102
		// is not dismissed here, and the error dialog is shown instead.
		if(view.getTitle() != null && view.getTitle().contains("404")) {
			AppUtils.logDebug();
			this.fragment.getErrorDialog().show();
		} else {
			this.fragment.dismissDialog(102);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		AppUtils.logDebug();
		this.fragment.getErrorDialog().show();
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		AppUtils.logDebug();
		DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_SSOCertError,
				new SslCertErrorLoginListener(this));
	}
}
