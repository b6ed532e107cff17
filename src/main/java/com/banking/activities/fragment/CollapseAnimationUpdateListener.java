/*
 * Drives a row collapse by copying each animated height from a ValueAnimator into the shared
 * layout params and applying them to the row view.
 */
package com.banking.activities.fragment;

import android.animation.ValueAnimator;

final class CollapseAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CollapseAnimationHolder holder;

    CollapseAnimationUpdateListener(CollapseAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // would throw ClassCastException here.
        this.holder.layoutParams.height = ((Integer)animator.getAnimatedValue()).intValue();
        // Setting the params again requests a new layout, so the height change shows on every
        // frame.
        this.holder.view.setLayoutParams(this.holder.layoutParams);
    }
}
