package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.BillPayActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.TrackingEvent;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;

final class BillPayRegistrationWebViewClient extends WebViewClient {

    final BillPayRegistrationFragment fragment;

    BillPayRegistrationWebViewClient(BillPayRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.logDebug();
        // Returning true tells the WebView the app has handled the URL so it is not loaded; false
        // lets the page load it as usual.
        if(!url.startsWith("tel:")) {
            if(!url.startsWith("cma://BPReg-")) {
                return false;
            }
            else {
                // Registration result follows the "cma://BPReg-" prefix
                String result = url.substring(12);
                AppUtils.logDebug();
                if(result.equalsIgnoreCase("Fail")) {
                    Analytics.track(TrackingEvent.TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE);
                    AppUtils.logDebug();
                }
                else if(result.equalsIgnoreCase("Success")) {
                    Analytics.track(TrackingEvent.TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS);
                    AppUtils.logDebug();
                    BillPayRegistrationFragment registrationFragment = this.fragment;
                    // The scheduled bill container is dropped from the session before the bill pay
                    // activity starts, so anything reading it afterwards must load it again.
                    AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
                    registrationFragment.startActivity(new Intent(registrationFragment.getActivity(), BillPayActivity.class));
                    // The registration activity is finished after the new one is started, so going
                    // back does not return to the registration page.
                    registrationFragment.finishActivity();
                }
                else {
                    // Any other text after the prefix is consumed with no tracking and no
                    // navigation.
                    if(!result.equalsIgnoreCase("Cancel")) {
                        return true;
                    }
                    else {
                        Analytics.track(TrackingEvent.TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL);
                        AppUtils.logDebug();
                        this.fragment.showDialog(1002);
                        return true;
                    }
                }

                return true;
            }
        }
        else {
            // On devices that cannot place calls, the tel: link is consumed and nothing else
            // happens.
            if(!DeviceUtils.canMakePhoneCalls()) {
                return true;
            }

            // The number is kept on the fragment so it is still available after the permission
            // request with code 5 completes.
            this.fragment.pendingPhoneUrl = Uri.parse(url).toString();
            // On the legacy permission model, or when CALL_PHONE is already granted, the number is
            // dialed at once without a request.
            if(!PermissionUtils.isLegacyPermissionModel() && PermissionUtils.isPermissionMissing(this.fragment.getContext(), "android.permission.CALL_PHONE")) {
                PermissionUtils.requestPermission(this.fragment, "android.permission.CALL_PHONE", 5);
                return true;
            }
            else {
                AppUtils.dialPhoneNumber(this.fragment.pendingPhoneUrl);
                return true;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.logDebug();
        // Dialog 102 is shown at every page start and dismissed at every page finish, so each
        // redirect in a chain shows and hides it again.
        this.fragment.showDialog(102);
        AppUtils.logDebug();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Cookies set by the page are flushed to storage before the dialog closes.
        CookieSyncManager.getInstance().sync();
        AppUtils.logDebug();
        this.fragment.dismissDialog(102);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
