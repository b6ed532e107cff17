/*
 * Gesture callbacks tied to the schedule-payment fragment's date field. A single tap or a long
 * press opens fragment dialog 100, while scrolls and flings are reported as not consumed. Every
 * callback logs through AppUtils.logDebug.
 */
package com.banking.activities.fragment;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import com.banking.utils.AppUtils;

final class AmountGestureListener implements GestureDetector.OnGestureListener {

	final SchedulePaymentFragment fragment;

	AmountGestureListener(SchedulePaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		AppUtils.logDebug();
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
		AppUtils.logDebug();
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		AppUtils.logDebug();
		// The dialog opens only if the date field already has focus or takes it now. The tap is
		// reported as consumed either way.
		if(this.fragment.dateField.hasFocus() || this.fragment.dateField.requestFocus()) {
			this.fragment.showDialog(100);
		}

		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
		AppUtils.logDebug();
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		AppUtils.logDebug();
		// Unlike a tap, a long press gives haptic feedback and opens the dialog even if the focus
		// request fails.
		this.fragment.dateField.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		this.fragment.dateField.requestFocus();
		this.fragment.showDialog(100);
	}

	@Override
	public final boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
		AppUtils.logDebug();
		return false;
	}
}
