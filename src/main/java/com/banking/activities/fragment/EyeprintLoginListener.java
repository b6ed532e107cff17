/*
 * Callback EyeprintLoginFragment makes on a LoginActivity host after a verification error is
 * confirmed.
 */
package com.banking.activities.fragment;

public interface EyeprintLoginListener {

	/**
	 * Login requested.
	 */
	void onLoginRequested();

}
