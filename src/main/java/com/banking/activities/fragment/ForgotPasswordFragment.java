/*
 * Shows a credential-recovery page in a web view. It loads the URL and request headers passed in
 * the launching intent, and keeps cookie syncing running only while the fragment is resumed.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.BaseFragment;
import com.ifs.banking.fiid3958.R;

import java.util.Map;

public class ForgotPasswordFragment extends BaseFragment {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the sync manager instance that onResume and onPause later get through
        // getInstance.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.forgot_password_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView = (WebView) findView(R.id.forgot_password_web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is on; saving passwords and form data is off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        webView.setWebViewClient(new ForgotPasswordWebViewClient(this));

        Intent i = getIntent();

        // A page loads only when the URL extra is present; otherwise the view stays empty.
        if (i != null && i.hasExtra("WEBVIEW_REQUEST_URL")) {
            CookieManager.getInstance().setAcceptCookie(true);

            // The headers come from a separate extra, and the cast to a string map is unchecked.
            @SuppressWarnings("unchecked")
            Map<String, String> headers = (Map<String, String>) i.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");

            webView.loadUrl(i.getStringExtra("WEBVIEW_REQUEST_URL"), headers);
        }

        Analytics.track(AnalyticsEvent2.TRACK_CREDENTIAL_RECOVERY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncing starts when the fragment resumes and stops again when it pauses.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }
}
