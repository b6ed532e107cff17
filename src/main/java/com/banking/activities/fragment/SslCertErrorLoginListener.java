/*
 * Dialog button handler that TermsWebViewClient attaches to its SSL error alert. It closes the
 * dialog, starts LoginActivity from the terms fragment's context and finishes the fragment's
 * activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class SslCertErrorLoginListener implements DialogInterface.OnClickListener {

	final TermsWebViewClient client;

	SslCertErrorLoginListener(TermsWebViewClient client) {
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
