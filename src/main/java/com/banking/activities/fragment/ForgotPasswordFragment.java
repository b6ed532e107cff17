package com.banking.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.BaseFragment;
import com.ifs.banking.fiid3958.R;

import java.util.Map;

public class ForgotPasswordFragment extends BaseFragment {

    /**
     * Tokens of the "cma:" callback URL the web page uses to report the recovery result.
     */
    private final String cmaPrefix = "cma:";
    private final String urlQueryMarker = "//?";
    private final String paramSeparator = "&";
    private final String keyValueSeparator = "=";
    private final String responseParam = "response";
    private final String successValue = "success";
    private final String newUsernameKey = "newUsername";
    private final String newPasswordKey = "newPassword";
    private final String cancelValue = "cancel";
    private final String timeoutValue = "timeout";
    private final String reasonKey = "reason";
    /**
     * Cancel sends 2 and timeout sends 3 with no data. Other failures send RESULT_FIRST_USER (1)
     * with a reason extra, and success sends RESULT_OK (-1) with the new credentials. Codes 2 and
     * 3 stay apart from RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    private final int cancelResultCode = 2;
    private final int timeoutResultCode = 3;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createInstance must run before CookieSyncManager.getInstance in onResume, which throws
        // otherwise.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getInflater(inflater).inflate(R.layout.forgot_password_fragment_layout, null);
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
        settings.setJavaScriptEnabled(true);
        // Stops the WebView from storing the credentials typed into the recovery page.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        webView.setWebViewClient(new ForgotPasswordWebViewClient());

        Intent i = getRequestIntent();

        if (i != null && i.hasExtra("WEBVIEW_REQUEST_URL")) {
            CookieManager.getInstance().setAcceptCookie(true);

            @SuppressWarnings("unchecked")
            Map<String, String> headers = (Map<String, String>) i.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");

            webView.loadUrl(i.getStringExtra("WEBVIEW_REQUEST_URL"), headers);
        }

        Analytics.track(AnalyticsEvent2.TRACK_CREDENTIAL_RECOVERY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing runs only while the fragment is resumed, paired with stopSync in onPause.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    private class ForgotPasswordWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandled = false;

            // Only "cma:" URLs are intercepted. Any other URL returns false and is loaded by the
            // WebView.
            if (url.startsWith(cmaPrefix)) {
                int startIndex = url.indexOf(urlQueryMarker);

                if (startIndex != -1) {
                    // Offset 2 steps past the two slashes of the marker.
                    url = url.substring(startIndex + 2, url.length());

                    String[] queries = url.split(paramSeparator);

                    String newUsername = null;
                    String newPassword = null;

                    // Keys and values are compared ignoring case. The first non-success response
                    // value decides the result and ends the loop. A success response lets the loop
                    // keep collecting credentials.
                    for (String query : queries) {
                        String[] pair = query.split(keyValueSeparator);

                        if (pair[0].equalsIgnoreCase(responseParam)
                                && pair[1].equalsIgnoreCase(cancelValue)) {
                            getActivity().setResult(cancelResultCode);
                            isHandled = true;
                            break;
                        }

                        if (pair[0].equalsIgnoreCase(responseParam)
                                && pair[1].equalsIgnoreCase(timeoutValue)) {
                            getActivity().setResult(timeoutResultCode);
                            isHandled = true;
                            break;
                        }

                        if (pair[0].equalsIgnoreCase(responseParam)
                                && !pair[1].equalsIgnoreCase(successValue)) {
                            Intent intent = new Intent();
                            intent.putExtra(reasonKey, pair[1]);
                            getActivity().setResult(Activity.RESULT_FIRST_USER, intent);
                            isHandled = true;
                            break;
                        }

                        // A repeated key overwrites the earlier value.
                        if (pair[0].equalsIgnoreCase(newUsernameKey)) {
                            newUsername = pair[1];
                        }

                        if (pair[0].equalsIgnoreCase(newPasswordKey)) {
                            newPassword = pair[1];
                        }
                    }

                    if (!isHandled) {
                        // RESULT_OK is set only when both username and password were found.
                        // Otherwise the cma: URL sets no result and false is returned.
                        if (newUsername != null && newPassword != null) {
                            Intent intent = new Intent();
                            intent.putExtra(newUsernameKey, newUsername);
                            intent.putExtra(newPasswordKey, newPassword);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            isHandled = true;
                        }
                    }
                }
            }

            return isHandled;
        }
    }
}
