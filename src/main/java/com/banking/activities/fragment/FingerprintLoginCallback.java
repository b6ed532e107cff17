/*
 * Host-activity contract for receiving fingerprint login results and reporting fingerprint
 * availability.
 */
package com.banking.activities.fragment;

import com.banking.fingerprint.AuthResult;

public interface FingerprintLoginCallback {
	public void onAuthResult(AuthResult result);
	public boolean isFingerprintAvailable();
}
