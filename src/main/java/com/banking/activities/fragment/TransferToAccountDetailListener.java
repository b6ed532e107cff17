/*
 * Click handler on the transfer detail screen that starts AccountDetailActivity from the
 * fragment's context and then finishes the current activity through the fragment.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.AccountDetailActivity;

final class TransferToAccountDetailListener implements View.OnClickListener {

	final TransferDetailFragment fragment;

	TransferToAccountDetailListener(TransferDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.startActivity(new Intent(this.fragment.context, AccountDetailActivity.class));
		this.fragment.finishActivity();
	}
}
