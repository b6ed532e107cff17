/*
 * Watches the credential-recovery page in ForgotPasswordFragment and turns its "cma:" navigations
 * into results. A success broadcasts the new username and password to LoginActivity, a cancel
 * closes the screen, and a timeout reason is only tracked. Any load or SSL error shows an alert
 * whose button finishes the activity.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.LoginActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.ifs.banking.fiid3958.R;

final class ForgotPasswordWebViewClient extends WebViewClient
{
	ForgotPasswordWebViewClient(ForgotPasswordFragment forgotPasswordFragment)
	{
		fragment = forgotPasswordFragment;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("cma:") && url.contains("newUsername") && url.contains("newPassword"))
		{
			// Drops the first seven characters and reads the rest as &-separated key=value pairs.
			// A pair that does not split into exactly two parts, such as "a=b=c" or
			// "newUsername=", is skipped.
			String params[] = url.substring(7).split("&");
			Intent intent = new Intent("FORGOT_PASSWORD_ACTION", null, fragment.context, LoginActivity.class);
			int matchedPairs = 0;
			for (String param : params)
			{
				String keyValue[] = param.split("=");
				if (keyValue.length != 2)
				{
					continue;
				}
				if (keyValue[0].equals("response") && keyValue[1].equals("success"))
				{
					matchedPairs++;
					continue;
				}
				if (keyValue[0].equals("newUsername") && !TextUtils.isEmpty(keyValue[1]))
				{
					intent.putExtra("KEY_TEMP_USERNAME", keyValue[1]);
					matchedPairs++;
					continue;
				}
				if (keyValue[0].equals("newPassword") && !TextUtils.isEmpty(keyValue[1]))
				{
					intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", keyValue[1]);
					matchedPairs++;
				}
			}

			// Success needs three counted pairs, for example response=success with a non-empty
			// newUsername and a non-empty newPassword. A repeated key is counted again. With fewer
			// than three, nothing is sent and the page stays open.
			if (matchedPairs == 3)
			{
				Analytics.track(AnalyticsEvent.TRACK_CREDENTIAL_RECOVERY_SUCCESS);
				LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
				fragment.finishActivity();
			}
		} else
		if (url.startsWith("cma:") && url.contains("response=cancel"))
		{
			// The whole remainder is split on "=", so only a remainder of exactly response=cancel
			// finishes the activity. The remainder "response=cancel&x=1" gives three parts and is
			// ignored.
			String responseParts[] = url.substring(7).split("=");
			if (responseParts.length == 2 && responseParts[0].equals("response") && responseParts[1].equals("cancel"))
			{
				Analytics.track(AnalyticsEvent.TRACK_CREDENTIAL_RECOVERY_CANCEL);
				fragment.finishActivity();
			}
		} else
		if (url.startsWith("cma:"))
		{
			// Every other "cma:" URL, such as a timeout's reason.
			String reasonParams[] = url.substring(7).split("&");
			for (String reasonParam : reasonParams)
			{
				String reasonKeyValue[] = reasonParam.split("=");
				if (reasonKeyValue.length == 2 && reasonKeyValue[0].equals("reason") && reasonKeyValue[1].equals("timeout"))
				{
					Analytics.track(AnalyticsEvent.TRACK_CREDENTIAL_RECOVERY_TIMEOUT);
				}
			}

		}
		// Returning false leaves every URL, including the "cma:" ones handled above, for the
		// WebView to load itself.
		return false;
	}

	final ForgotPasswordFragment fragment;

	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// onPageFinished dismisses the same id, so each page start is paired with its finish.
		fragment.showDialog(102);
	}

	public final void onPageFinished(WebView view, String url)
	{
		// Flushes the WebView's cookies to storage once each page finishes loading.
		CookieSyncManager.getInstance().sync();
		fragment.dismissDialog(102);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Any load error reuses the SSL alert. Passing a null handler and a null error works
		// because that method reads neither of them.
		onReceivedSslError(view, null, null);
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		com.banking.utils.DialogUtils.showAlert(fragment.getActivity(), R.string.AlertMessage_SSOCertError, new SslErrorDialogListener(this));
	}
}
