/*
 * Click listener that calls submitChannel on the MFAAddChannelFragment it was built with.
 */
package com.banking.activities.fragment;

import android.view.View;

final class MFAAddChannelClickListener implements View.OnClickListener {

	final MFAAddChannelFragment fragment;
	
	MFAAddChannelClickListener(MFAAddChannelFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.submitChannel();
	}

}
