package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.utils.AppUtils;

/**
 * A third-party link: opens its URL in the app the user picks, the chooser titled with the link's
 * label.
 */
final class UrlLabelClickListener implements View.OnClickListener {
    final ContactUsFragment fragment;
    final String url;
    final String label;

    UrlLabelClickListener(ContactUsFragment fragment, String url, String label) {
        this.fragment = fragment;
        this.url = url;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(Intent.createChooser(AppUtils.getUrlIntent(url), label));
    }
}
