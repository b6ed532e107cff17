/*
 * Holds the footer row and its text view; AccountListAdapter assigns both fields after inflating
 * the footer layout.
 */
package com.banking.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
	View footerView;
	TextView footerText;

	public FooterViewHolder(View view) {
		super(view);
	}
}
