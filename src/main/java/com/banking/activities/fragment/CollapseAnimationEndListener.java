/*
 * When a recipient row's collapse animation ends, tells the transfer fragment, reached through the
 * shared holder, to remove the recipient.
 */
package com.banking.activities.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CollapseAnimationEndListener extends AnimatorListenerAdapter {

    final CollapseAnimationHolder holder;

    CollapseAnimationEndListener(CollapseAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removal waits until the animation has ended, so the row has reached its final height
        // first.
        this.holder.fragment.removeRecipient();
    }
}
