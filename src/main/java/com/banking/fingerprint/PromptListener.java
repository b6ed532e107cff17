package com.banking.fingerprint;

/**
 * Notified when the fingerprint-login prompt should be shown to the user.
 */
public interface PromptListener {

    void onPromptRequired();
}
