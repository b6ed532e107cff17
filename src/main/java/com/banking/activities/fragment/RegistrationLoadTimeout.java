/*
 * Runs one minute after a page starts. If the client's loading flag is still set, it hides dialog
 * 102, stops the web view and shows the timeout error.
 */
package com.banking.activities.fragment;

final class RegistrationLoadTimeout implements Runnable {
    RegistrationLoadTimeout(RegistrationWebViewClient owner) {
        this.owner = owner;
    }

    private final RegistrationWebViewClient owner;

    @Override
    public final void run() {
        if (this.owner.loading) {
            this.owner.fragment.dismissDialog(102);
            this.owner.fragment.webView.stopLoading();
            this.owner.fragment.showTimeoutError();
        }
    }
}
