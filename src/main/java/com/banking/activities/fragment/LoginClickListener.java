/*
 * Runs a login when the login button is clicked, keeping the activity's content view unclickable
 * while performLogin runs.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;

final class LoginClickListener implements View.OnClickListener {

	final LoginFragment loginFragment;

	LoginClickListener(LoginFragment loginFragment) {

		this.loginFragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
	
		View content = loginFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		
		try {

			// The content view may be missing, so both toggles are guarded. Clickability comes
			// back only after performLogin returns normally.
			if(content != null) {
				content.setClickable(false);
			}
			
			loginFragment.performLogin();
			
			if(content != null) {
				content.setClickable(true);
			}
			
		} catch (Exception exception) {

			AppUtils.log();

		} 

	}
}
