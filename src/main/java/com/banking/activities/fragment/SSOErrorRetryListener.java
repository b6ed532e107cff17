/*
 * Click handler that asks the SSO error fragment to retry, whatever view was clicked.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SSOErrorRetryListener implements View.OnClickListener {

	final SSOErrorFragment fragment;

	SSOErrorRetryListener(SSOErrorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.retry();
	}
}
