/*
 * Reload button handler that reloads the fragment's current web page; the navigation buttons are
 * not updated here.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SSOBrowserReloadListener implements View.OnClickListener {
    SSOBrowserReloadListener(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    private final SSOBrowserFragment fragment;

	@Override
	public final void onClick(View v) {
		this.fragment.webView.reload();
    }
}
