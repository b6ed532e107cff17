/*
 * Shows a view for the whole run of an animation and leaves it at a chosen visibility when the
 * animation ends. The constructor attaches itself to the animation, replacing any listener set
 * earlier, so it must be created before the animation starts.
 */
package com.banking.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation Listener to properly set visibility.
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {

	private final Animation animation;
	private final View targetView;
	private final int visibilityAfterEnd;

	public VisibilityAnimationListener(Animation animation, View targetView, int visibilityAfterEnd) {
		this.animation = animation;
		this.targetView = targetView;
		this.visibilityAfterEnd = visibilityAfterEnd;
		this.animation.setAnimationListener(this);
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		targetView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		targetView.setVisibility(visibilityAfterEnd);
	}
	
}
