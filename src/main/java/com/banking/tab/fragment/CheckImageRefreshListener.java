package com.banking.tab.fragment;

import android.view.View;

/**
 * On click listener that clears the images and refreshes the tab
 *
 */
final class CheckImageRefreshListener implements View.OnClickListener {

    /**
     * Tab holding the image
     */
    final CheckImageDisplayFragmentTab tab;


    /**
     * Create a check image refresh listener
     *
     * @param checkTab Tab holding the images
     */
    CheckImageRefreshListener(final CheckImageDisplayFragmentTab checkTab) {
        tab = checkTab;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // Images are cleared before the refresh, so the refresh starts with none held by the tab.
        tab.clearImages();
        tab.refresh();
    }
}
