/*
 * Action view that only supplies the ab_logout_actionview layout; both constructors pass straight
 * through to BaseSelectableActionView.
 */
package com.banking.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.components.actionview.BaseSelectableActionView;
import com.ifs.banking.fiid3958.R;

public class LogoutActionView extends BaseSelectableActionView {

	public LogoutActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LogoutActionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ab_logout_actionview;
	}

}
