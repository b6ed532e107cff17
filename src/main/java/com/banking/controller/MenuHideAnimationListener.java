/*
 * Animation listener that passes GONE as the target visibility for the child view to the shared
 * visibility listener. When the animation starts, it also re-anchors the menu to the bottom of its
 * parent.
 */
package com.banking.controller;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.utils.VisibilityAnimationListener;

final class MenuHideAnimationListener
        extends VisibilityAnimationListener {

    final MenuAnimationHelper menu;

	MenuHideAnimationListener(MenuAnimationHelper ui, Animation anim, View child) {
		super(anim, child, View.GONE);
        this.menu = ui;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Passing 0 clears any earlier ABOVE anchor, so the menu's position comes from the
        // bottom-alignment rule alone.
        params.addRule(RelativeLayout.ABOVE, 0);
		this.menu.setLayoutParams(params);
	}
}
