package com.banking.fingerprint;

/**
 * Receives the result of a fingerprint verification outside enrollment mode.
 */
public interface VerificationListener {

    void onVerificationResult(AuthResult result);
}
