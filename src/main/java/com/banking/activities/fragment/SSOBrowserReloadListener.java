package com.banking.activities.fragment;

import android.view.View;

final class SSOBrowserReloadListener implements View.OnClickListener {
    private SSOBrowserReloadListener(SSOBrowserFragment fragment) {
        this.fragment = fragment;
    }

    SSOBrowserReloadListener(SSOBrowserFragment fragment, byte marker) {
        this(fragment);
    }

    private final SSOBrowserFragment fragment;

	@Override
	public final void onClick(View v) {
		// Reloads unconditionally, with no history check like the back and forward buttons.
		this.fragment.webView.reload();
    }
}
