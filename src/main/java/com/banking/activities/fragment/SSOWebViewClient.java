/*
 * Lets the SSO web view load every URL itself. It shows dialog 102 when a page starts and hides it
 * when the page finishes, after syncing cookies and updating the navigation buttons. A load error
 * replaces the screen with SSOErrorActivity. A certificate error shows an alert wired to
 * SSOCertErrorListener.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.SSOErrorActivity;
import com.banking.utils.AppUtils;
import com.banking.utils.DialogUtils;
import com.ifs.banking.fiid3958.R;

final class SSOWebViewClient extends WebViewClient {
    SSOWebViewClient(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    final SSOBrowserFragment fragment;

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.log();

        // Returning false lets the web view load every link itself.
        return false;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.log();
        this.fragment.showDialog(102);
        AppUtils.log();
    }

    public final void onPageFinished(WebView view, String url) {
        // Syncing writes the cookies the page just set to storage before the buttons update and
        // the dialog closes.
        CookieSyncManager.getInstance().sync();
        AppUtils.log();
        this.fragment.updateNavigationButtons();
        this.fragment.dismissDialog(102);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppUtils.log();
        Intent intent = new Intent(this.fragment.context, SSOErrorActivity.class);
        // The host intent's extras (title, URL, headers) go to the error screen, whose retry opens
        // the page again.
        intent.putExtras(this.fragment.getIntent());
        // ERROR_TIMEOUT and ERROR_AUTHENTICATION also show the logout option on the error screen.
        switch (errorCode) {
            case ERROR_TIMEOUT:
            case ERROR_AUTHENTICATION:
                intent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
                break;
            default:
                break;
        }
        // startActivity comes before finishActivity, so this screen is replaced by the error
        // screen.
        this.fragment.startActivity(intent);
        this.fragment.finishActivity();
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AppUtils.log();
        // The listener is built with this client rather than with the fragment.
        SSOCertErrorListener certErrorListener = new SSOCertErrorListener(this);
        DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_SSOCertError, certErrorListener);
    }
}
