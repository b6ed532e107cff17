/*
 * Follows an animation of the add-channel dropdown. The label switches to the down arrow when it
 * starts, and the list is set to GONE when it ends, so the list no longer takes space.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.ifs.banking.fiid3958.R;

final class MFAAddChannelAnimationListener implements Animation.AnimationListener {

	final MFAAddChannelFragment fragment;
	
	MFAAddChannelAnimationListener(MFAAddChannelFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {

		fragment.dropdownLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.dropdownList.setVisibility(View.GONE);
	}

}
