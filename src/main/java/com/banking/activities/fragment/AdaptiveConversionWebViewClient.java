package com.banking.activities.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.controller.IFSActivityController;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.DialogUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class AdaptiveConversionWebViewClient extends WebViewClient {
    final AdaptiveConversionFragment fragment;

    AdaptiveConversionWebViewClient(AdaptiveConversionFragment adaptiveConversionFragment) {
        this.fragment = adaptiveConversionFragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL; only URLs matching none of the
        // three prefixes return false.
        boolean handled = true;
        if (url.startsWith("tel:")) {
            // On a device that can't place calls, the tel: URL is still consumed and nothing
            // happens.
            if (DeviceUtils.canMakePhoneCalls()) {
                this.fragment.phoneNumber = Uri.parse(url).toString();
                // Dials at once under the legacy permission model or when CALL_PHONE is granted;
                // otherwise it stores the number in the fragment and requests the permission with
                // request code 5.
                if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(this.fragment.getContext(), "android.permission.CALL_PHONE")) {
                    AppUtils.dialPhoneNumber(this.fragment.phoneNumber);
                } else {
                    PermissionUtils.requestPermission(this.fragment, "android.permission.CALL_PHONE", 5);
                }
            }
        } else if (url.startsWith("cma://usp-adaptive-conversion/")) {
            url = url.substring(30);
            if (url.startsWith("success")) {
                // Remainder is "<user id>&<password>", each URL-encoded.
                String[] creds = url.substring(8).split("&", -1);
                try {
                    if (creds[1].length() == 0) {
                        creds[0] = URLDecoder.decode(creds[0], "UTF-8");
                        creds[1] = this.fragment.password;
                    } else {
                        creds[0] = URLDecoder.decode(creds[0], "UTF-8");
                        creds[1] = URLDecoder.decode(creds[1], "UTF-8");
                    }
                    // If URL decoding throws, the exception is caught and login is not called.
                    this.fragment.login(creds[0], creds[1]);
                } catch (UnsupportedEncodingException e) {
                }
            } else if (url.equalsIgnoreCase("timeout")) {
                // Timeout closes the loading dialog and ends the session through the host
                // activity.
                this.fragment.dismissDialog(102);
                ((IFSActivityController) this.fragment.getActivity()).endSession(true);
            }
        } else if (url.startsWith("https://usp-adaptive-conversion/")) {
            if (url.substring(32).equalsIgnoreCase("passThrough")) {
                this.fragment.login(this.fragment.userId, this.fragment.password);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.logDebug();
        this.fragment.showDialog(102);
        AppUtils.logDebug();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Flushes cookies set by the page to persistent storage before the loading dialog is
        // closed.
        CookieSyncManager.getInstance().sync();
        AppUtils.logDebug();
        this.fragment.dismissDialog(102);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL error is answered only with an alert; the handler is neither told to proceed nor
        // to cancel here.
        DialogUtils.showAlert(this.fragment.getActivity(), R.string.AlertMessage_SSOCertError, new LoginRouteListener(this));
    }
}
