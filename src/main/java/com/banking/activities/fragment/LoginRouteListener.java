/*
 * Dialog button handler held by an AdaptiveConversionWebViewClient. Whichever button was pressed,
 * it closes the dialog, starts LoginActivity from the client's fragment context and finishes the
 * fragment's activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class LoginRouteListener implements DialogInterface.OnClickListener {

	final AdaptiveConversionWebViewClient client;

	LoginRouteListener(AdaptiveConversionWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(this.client.fragment.context, LoginActivity.class);
		this.client.fragment.startActivity(intent);
		this.client.fragment.finishActivity();
	}
}
