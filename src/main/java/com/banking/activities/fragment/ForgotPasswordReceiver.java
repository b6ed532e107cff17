/*
 * Receives the local FORGOT_PASSWORD_ACTION broadcast that LoginFragment registers and hands the
 * intent to the fragment, which logs in with the temporary credentials it carries.
 */
package com.banking.activities.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForgotPasswordReceiver extends BroadcastReceiver {
	
	final LoginFragment loginFragment;
	
	ForgotPasswordReceiver(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
    	
    	loginFragment.loginWithTempCredentials(intent);
    }
}
