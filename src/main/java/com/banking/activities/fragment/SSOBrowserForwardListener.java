/*
 * Forward button handler that moves forward only if the web view can, and in every case calls
 * updateNavigationButtons afterwards.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SSOBrowserForwardListener implements View.OnClickListener {
    SSOBrowserForwardListener(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    private final SSOBrowserFragment fragment;

	@Override
	public final void onClick(View v) {
		if (this.fragment.webView.canGoForward())
	        this.fragment.webView.goForward();
	    this.fragment.updateNavigationButtons();
	}
}
