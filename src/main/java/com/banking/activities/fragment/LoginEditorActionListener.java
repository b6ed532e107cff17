/*
 * Forwards the password field's editor actions to LoginFragment.hideKeyboardOnEnter and returns
 * its result, which is always false, so the action is not consumed.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	
	final LoginFragment loginFragment;
	
	LoginEditorActionListener(LoginFragment loginFragment) {
		
		this.loginFragment = loginFragment;
	}
	
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return loginFragment.hideKeyboardOnEnter(event);
	}
}
