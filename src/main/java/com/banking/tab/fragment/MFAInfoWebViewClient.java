package com.banking.tab.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Handle URLs in a webview
 *
 */
final class MFAInfoWebViewClient extends WebViewClient {

    /**
     * Tab holding the webview
     */
    final MFAInfoWebviewFragmentTab tab;


    /**
     * Create an MFA info web view client
     *
     * @param infoWebviewTab Tab holding the web view
     */
    MFAInfoWebViewClient(final MFAInfoWebviewFragmentTab infoWebviewTab) {
        super();
        tab = infoWebviewTab;
    }

    /**
     * On page started event
     */
    @Override
    public final void onPageStarted(final WebView view,
                                    final String url,
                                    final Bitmap favicon) {
    }

    /**
     * Override URL loading
     *
     * @param view View
     * @param url URL
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
        final String url) {

        // tell the WebView to load the URL itself
        view.loadUrl(url);

        // indicate we've handled the URL
        return true;
    }


    /**
     * Handle page finished
     *
     * @param view This view
     * @param url Page loaded
     */
    @Override
    public final void onPageFinished(final WebView view,
                                     final String url) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceivedError(final WebView view,
                                      final int errorCode,
                                      final String description,
                                      final String failingUrl) {
    }
}
