/*
 * Action view that only supplies the ab_show_all_scheduled_actionview layout; both constructors
 * pass straight through to BaseSelectableActionView.
 */
package com.banking.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.components.actionview.BaseSelectableActionView;
import com.ifs.banking.fiid3958.R;

public class ShowAllScheduledActionView extends BaseSelectableActionView {

	public ShowAllScheduledActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowAllScheduledActionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ab_show_all_scheduled_actionview;
	}

}
