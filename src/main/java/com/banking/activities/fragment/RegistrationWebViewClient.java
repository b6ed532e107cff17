/*
 * Routes a registration web view. Links in the app's custom scheme become screen changes or a
 * showMFA call, tel: links dial or ask for the call permission, and all other URLs load normally.
 * Page start and finish toggle the loading flag and dialog 102. A posted RegistrationLoadTimeout
 * reads that flag to stop a page still loading after a minute. The fragment's fields and methods
 * are used directly, so this client and the fragment share state.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;

import java.net.URLDecoder;

final class RegistrationWebViewClient extends WebViewClient {
    final RegistrationFragment fragment;
    /**
     * Set when a non-custom page starts and cleared when it finishes; RegistrationLoadTimeout acts
     * only while it is true.
     */
    boolean loading = false;
    
    /**
     * A single handler posts every timeout, so the previous one can be removed before a new one is
     * posted.
     */
    private Handler handler = new Handler();

    RegistrationWebViewClient(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.log();

        // Custom-scheme links are split into action and arguments at the first slash:
        // showMFA/abc/x%3Dy gives the action showMFA and the arguments abc/x%3Dy.
        if (url.startsWith("intuitapp://")) {
            Intent intent;
            String arguments = url.substring("intuitapp://".length());
            String action = "";
            // With no slash the whole remainder is the action and arguments keeps the same text.
            if (!arguments.contains("/")) {
                action = arguments;
            } else {
                int slash = arguments.indexOf("/");
                action = arguments.substring(0, slash);
                arguments = arguments.substring(slash + 1);
            }
            if (action.equals("showMFA")) {
                // showMFA needs exactly two segments. The second is URL-decoded as the cookie, so
                // abc/x%3Dy calls showMFA("abc", "x=y"); any other segment count does nothing.
                String[] segments = arguments.split("/");
                if (segments.length == 2) {
                    String cookie = URLDecoder.decode(segments[1]);
                    this.fragment.showMFA(segments[0], cookie);
                }
            } else if (action.equals("showContact")) {
                // Each screen change starts the new activity and then calls finishActivity on the
                // fragment.
                intent = new Intent(this.fragment.context, ContactUsActivity.class);
                this.fragment.startActivity(intent);
                this.fragment.finishActivity();
            } else if (action.equals("showLogin")) {
                intent = new Intent(this.fragment.context, LoginActivity.class);
                this.fragment.startActivity(intent);
                this.fragment.finishActivity();
            } else if (action.equals("showCall")) {

            } else if (action.equals("showATM")) {
                intent = new Intent(this.fragment.context, LocationActivity.class);
                this.fragment.startActivity(intent);
                this.fragment.finishActivity();
            }
            // Returning true for every action, known or not, keeps the web view from loading the
            // custom URL.
            return true;
        }

        // tel: links are always consumed; on a device that cannot call, nothing happens at all.
        if (url.startsWith("tel:")) {
            if(DeviceUtils.canMakePhoneCalls()){
                // The number is stored in callUrl before the permission check, so it is set
                // whichever path follows.
                fragment.callUrl = Uri.parse(url).toString();
                // Dials at once on the legacy permission model or when CALL_PHONE is already
                // granted; otherwise it requests the permission with request code 5.
                if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(fragment.getContext(), "android.permission.CALL_PHONE")) {
                    AppUtils.dialPhoneNumber(fragment.callUrl);
                }
                else{
                    PermissionUtils.requestPermission(fragment, "android.permission.CALL_PHONE", 5);
                }
            }
            return true;
        }

		// false lets the web view load the URL itself.
		return false;
    }

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Custom-scheme URLs neither show dialog 102 nor set the loading flag.
        if (!url.startsWith("intuitapp://")){
            this.fragment.showDialog(102);
            this.loading = true;

            // The timeout is 60000 ms, one minute, from the start of this page; an earlier page's
            // timeout is dropped. If the page finishes first, loading is cleared and the timeout
            // does nothing.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new RegistrationLoadTimeout(this), 60000);
        }
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
        // Same filter as onPageStarted, so the flag and dialog are cleared only for pages that set
        // them.
        if (!url.startsWith("intuitapp://")) {
            this.loading = false;
            this.fragment.dismissDialog(102);
        }
    }

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		AppUtils.log();
		// Only failures on custom-scheme URLs show the load error with the web view's description;
		// other failures change nothing here.
		if (failingUrl.startsWith("intuitapp://")) {
			this.fragment.showLoadError(description);
		}
	}
}
