/*
 * Receives the AuthResult values produced by the fingerprint authenticator.
 */
package com.banking.fingerprint;

public interface FingerprintCallback {

	void onFingerprintResult(AuthResult result);
}
