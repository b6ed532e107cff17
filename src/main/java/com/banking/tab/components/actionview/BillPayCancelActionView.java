/*
 * Cancel header for bill pay screens: when built, CancelActionView shows the generic cancel label
 * in portrait and the cancel-payment label in landscape.
 */
package com.banking.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.ifs.banking.fiid3958.R;

public class BillPayCancelActionView extends CancelActionView {

	public BillPayCancelActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BillPayCancelActionView(Context context) {
		super(context);
	}

	@Override
	protected int getPortraitTextID() {
		return R.string.ActionSheetButton_Cancel;
	}

	@Override
	protected int getLandscapTextID() {
		return R.string.billpay_CancelPayment;
	}

}
