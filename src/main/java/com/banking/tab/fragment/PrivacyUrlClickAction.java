package com.banking.tab.fragment;

import android.content.Intent;

import com.banking.activities.MFAInfoWebviewActivity;

/**
 * Click action launching privacy information
 *
 */
final class PrivacyUrlClickAction implements ClickAction {

    /**
     * Tab activity to call on
     */
    final MFAInformationFragmentTab tab;

    /**
     * URL to display
     */
    final String url;


    /**
     * Create the click action
     *
     * @param infoTab Tab used to start the activity
     * @param webUrl URL to display
     */
    PrivacyUrlClickAction(final MFAInformationFragmentTab infoTab,
                          final String webUrl) {
        // The URL is passed through unchanged as the intent extra.
        tab = infoTab;
        url = webUrl;
    }


    /**
     * Perform the click action
     */
    @Override
    public final void perform() {
        final Intent intent = new Intent(tab.context,
                                         MFAInfoWebviewActivity.class);
        // The key "Privacy url" must match the key MFAInfoWebviewActivity reads, or the page gets
        // no URL.
        intent.putExtra("Privacy url", url);
        tab.startIntent(intent);
    }
}
