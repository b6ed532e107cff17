/*
 * Groups the row view, its layout params and the transfer fragment, which the collapse update
 * listener and end listener share.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.view.ViewGroup;

final class CollapseAnimationHolder {

    private final long duration;
    final ViewGroup.LayoutParams layoutParams;
    final TransferFragment fragment;
    final View view;

    CollapseAnimationHolder(TransferFragment fragment, View view) {
        this.fragment = fragment;
        this.duration = 200L;
        this.view = view;
        // This params object is changed in place by the update listener and set back on the view
        // on each frame.
        this.layoutParams = view.getLayoutParams();
    }
}
