/*
 * Handles the forgot-password button of the login fragment's error dialog. It dismisses the
 * dialog, then starts ForgotPasswordActivity with the fragment's recovery URL and an offering_id
 * request header.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.ForgotPasswordActivity;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;

final class ForgotPasswordDialogClickListener implements DialogInterface.OnClickListener {

    final LoginFragment loginFragment;

    ForgotPasswordDialogClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

    	dialog.dismiss();
    	HashMap<String, String> requestHeaders = new HashMap<>();
    	// The header map is built before the context check, so nothing uses it when the fragment
    	// has no context.
    	requestHeaders.put("offering_id", AppUtils.getString(R.string.intuit_offeringid_val));
    	
    	// LoginFragment.onAttach sets context. When it is null, no Intent can be built, so the
    	// click only closes the dialog.
    	if(loginFragment.context == null) {
    		return;
    	}
    	
    	Intent crIntent = new Intent(loginFragment.context, ForgotPasswordActivity.class);
    	crIntent.putExtra("WEBVIEW_REQUEST_URL", loginFragment.credentialRecoveryUrl);
    	crIntent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", requestHeaders);
    	
    	loginFragment.context.startActivity(crIntent);

    }
}
