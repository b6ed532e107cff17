/*
 * Holds the cross-sell card's web view and progress indicator; loaded records that the HTML has
 * already been loaded into this holder.
 */
package com.banking.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.banking.components.XSellWebView;

public final class XSellViewHolder extends RecyclerView.ViewHolder {
	XSellWebView webView;
	View progressIndicator;
	boolean loaded;

	public XSellViewHolder(View view) {
		super(view);
	}
}
