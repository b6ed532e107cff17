/*
 * Click handler that dismisses the Dialog given at construction, whatever view was clicked.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final SchedulePaymentFragment fragment;
	final Dialog dialog;

	DialogDismissListener(SchedulePaymentFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
