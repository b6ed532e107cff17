/*
 * Click listener holding a ContactUsFragment and a URL; a tap builds the intent with
 * AppUtils.getUrlIntent and starts it through the fragment.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;

/**
 * A link of the bank's configuration: opens its URL.
 */
final class UrlClickListener implements View.OnClickListener {
    final ContactUsFragment fragment;
    final String url;

    UrlClickListener(ContactUsFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(AppUtils.getUrlIntent(url));
    }
}
