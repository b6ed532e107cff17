/*
 * Receives the outcome of a fingerprint enrollment or unenrollment attempt.
 */
package com.banking.fingerprint;

public interface EnrollmentListener {
    void onEnrollmentResult(AuthResult result);
}
