/*
 * Back button handler that goes back only when the web view has history, then always refreshes the
 * fragment's navigation buttons.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SSOBrowserBackListener implements View.OnClickListener {
    SSOBrowserBackListener(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

	private final SSOBrowserFragment fragment;
    
    public final void onClick(View v) {
        if (this.fragment.webView.canGoBack())
            this.fragment.webView.goBack();
        this.fragment.updateNavigationButtons();
    }
}
