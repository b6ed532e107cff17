package com.banking.activities.fragment;

import android.view.View;

final class SSOErrorRetryListener implements View.OnClickListener {

	final SSOErrorFragment fragment;

	private SSOErrorRetryListener(SSOErrorFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is never read. This only delegates to the private constructor.
	 */
	SSOErrorRetryListener(SSOErrorFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onClick(View view) {
		this.fragment.retry();
	}
}
