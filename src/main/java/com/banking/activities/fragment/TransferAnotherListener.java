/*
 * Click handler on the transfer detail screen that starts TransferActivity with
 * MAKE_ANOTHER_TRANSFER_KEY set to true and then finishes the current activity.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.TransferActivity;

final class TransferAnotherListener implements View.OnClickListener {

	final TransferDetailFragment fragment;

	TransferAnotherListener(TransferDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.fragment.context, TransferActivity.class);
		intent.putExtra("MAKE_ANOTHER_TRANSFER_KEY", true);
		this.fragment.startActivity(intent);
		this.fragment.finishActivity();
	}
}
