package com.banking.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.P2PActivity;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;

final class P2PRegistrationWebViewClient extends WebViewClient {
    final P2PRegistrationFragment fragment;

    P2PRegistrationWebViewClient(P2PRegistrationFragment p2PRegistrationFragment) {
        this.fragment = p2PRegistrationFragment;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. Only URLs with neither
        // prefix return false and load normally.
        boolean result = true;
        AppUtils.logDebug();
        if (url.startsWith("tel:")) {
            // On a device that cannot place calls, the tel: link is consumed and nothing happens.
            if (DeviceUtils.canMakePhoneCalls()) {
                // The number is stored on the fragment so it outlives this call, including across
                // the permission request with code 5.
                this.fragment.phoneUri = Uri.parse(url).toString();
                if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(this.fragment.getContext(), Manifest.permission.CALL_PHONE)) {
                    AppUtils.dialPhoneNumber(this.fragment.phoneUri);
                } else {
                    PermissionUtils.requestPermission(this.fragment, Manifest.permission.CALL_PHONE, 5);
                }
            }
        } else if (url.startsWith("cma://P2PReg-")) {
            //Split event: P2PReg-[Fail/Success/Cancel]
            url = url.substring(13);
            AppUtils.logDebug();
            if (url.equalsIgnoreCase("Fail")) {
                AppUtils.logDebug();
                this.fragment.handleRegistrationFailure();
            } else if (url.equalsIgnoreCase("Success")) {
                AppUtils.logDebug();
                P2PRegistrationFragment p2PRegistrationFragment = this.fragment;
                // Removes the P2P user data container from the session before P2PActivity is
                // launched.
                AppSession.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
                Intent intent = new Intent(p2PRegistrationFragment.context, P2PActivity.class);
                // Any flag value other than "false" (ignoring case) marks the user as registered.
                // So "FALSE" does not set the extra, but "true" does.
                if (!p2PRegistrationFragment.registeredUserFlag.equalsIgnoreCase("false")) {
                    intent.putExtra("P2P_REGISTERED_USER", true);
                }
                p2PRegistrationFragment.startActivity(intent);
                // The new P2PActivity is started before finishActivity is called.
                p2PRegistrationFragment.finishActivity();
            } else if (url.equalsIgnoreCase("Cancel")) {
                AppUtils.logDebug();
                this.fragment.showDialog(1002);
            }
        } else {
            result = false;
        }
        return result;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.logDebug();
        // Dialog 102 stays up until onPageFinished dismisses it, and each page start shows it
        // again.
        this.fragment.showDialog(102);
        AppUtils.logDebug();
    }

    public final void onPageFinished(WebView view, String url) {
        // Cookies are synced to storage before the loading dialog is dismissed.
        CookieSyncManager.getInstance().sync();
        AppUtils.logDebug();
        this.fragment.dismissDialog(102);
    }
}
