/*
 * Dialog button handler held by an SSOWebViewClient. It closes the dialog and starts
 * ContactUsActivity or AccountDetailActivity, depending on the fragment's launchedFrom value. It
 * then finishes the fragment's activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.ContactUsActivity;

final class SSOCertErrorListener implements DialogInterface.OnClickListener {

	final SSOWebViewClient client;

	SSOCertErrorListener(SSOWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent;
		// Any value other than "more_screen", null included, goes to account details.
		if("more_screen".equals(this.client.fragment.launchedFrom)) {
			intent = new Intent(this.client.fragment.context, ContactUsActivity.class);
		} else {
			intent = new Intent(this.client.fragment.context, AccountDetailActivity.class);
		}
		// The new activity is started before the current one is finished through the fragment.
		this.client.fragment.startActivity(intent);
		this.client.fragment.finishActivity();
	}
}
