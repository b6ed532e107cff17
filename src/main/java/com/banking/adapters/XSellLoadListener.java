/*
 * Reveals the cross-sell web view and hides its progress indicator once the web view reports that
 * loading has finished.
 */
package com.banking.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

import com.banking.listeners.FooterLoadListener;

final class XSellLoadListener implements FooterLoadListener {
	final AccountListAdapter adapter;
	final XSellViewHolder holder;

	XSellLoadListener(AccountListAdapter adapter, XSellViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onLoadFinished() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 the two views cross-fade over 500 ms; the web view starts at alpha 0 so
			// it does not appear fully opaque before the fade.
			holder.webView.setAlpha(0);
			holder.webView.setVisibility(View.VISIBLE);
			holder.webView.animate().alpha(1).setDuration(500)
					.setListener(null);
			holder.progressIndicator.animate().alpha(0).setDuration(500)
					.setListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator anim) {
							// The indicator becomes GONE only after the fade, so it stays visible
							// while it fades out.
							holder.progressIndicator.setVisibility(View.GONE);
						}
					});
		} else {
			holder.progressIndicator.setVisibility(View.GONE);
			holder.webView.setVisibility(View.VISIBLE);
		}
	}
}
