/*
 * Dialog button handler that clears the static terms state, starts LoginActivity from the terms
 * fragment's context and finishes the activity. Unlike the other login routes in this package, it
 * does not dismiss the dialog itself.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.LoginActivity;

final class TermsExitToLoginListener implements DialogInterface.OnClickListener {

	final TermsConditionsFragment fragment;

	TermsExitToLoginListener(TermsConditionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TermsConditionsFragment.clearTermsState();
		Intent intent = new Intent(this.fragment.context, LoginActivity.class);
		this.fragment.startActivity(intent);
		this.fragment.finishActivity();
	}
}
