/*
 * Base for cancel action views in the ab_cancel_actionview layout; each subclass gives one header
 * string for each orientation.
 */
package com.banking.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.banking.components.actionview.BaseSelectableActionView;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

public abstract class CancelActionView extends BaseSelectableActionView {

	/**
	 * The label is chosen once, from the orientation at construction, and both constructors end
	 * here. The abstract getters run before subclass fields are set, so they must not rely on
	 * them.
	 */
	public CancelActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int land = getLandscapTextID();
		final int port = getPortraitTextID();
		final TextView tv = (TextView) findViewById(R.id.txt_cancelHeader);

		if (AppUtils.isLandscape()) {
			tv.setText(land);
		} else {
			tv.setText(port);
		}
	}

	public CancelActionView(Context context) {
		this(context, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ab_cancel_actionview;
	}

	protected abstract int getLandscapTextID();

	protected abstract int getPortraitTextID();

}
