package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class MFAAddChannelEditorActionListener implements TextView.OnEditorActionListener {
	
	final MFAAddChannelFragment fragment;
	
	MFAAddChannelEditorActionListener(MFAAddChannelFragment fragment) {
		
		this.fragment = fragment;
	}
	
	/**
	 * Hides the keyboard for the Enter key. A null event throws, and the catch hides it too.
	 * Returns false so the default action still runs.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				((InputMethodManager) fragment.getSystemService("input_method")).hideSoftInputFromWindow(fragment.channelInput.getWindowToken(), 0);
			}
		} catch (Exception e) {
			((InputMethodManager) fragment.getSystemService("input_method")).hideSoftInputFromWindow(fragment.channelInput.getWindowToken(), 0);
		}
		return false;
	}
}
