package com.banking.adapters;

import android.support.v7.widget.dy;
import android.view.View;
import android.widget.TextView;

/**
 * Both fields are assigned by AccountListAdapter after construction.
 */
public final class FooterViewHolder extends dy{
	View footerView;
	TextView footerText;

	public FooterViewHolder(View view) {
		super(view);
	}
}
