/*
 * Touch handler that consumes move gestures and lets every other action pass through by returning
 * false, so the view still receives taps.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
	private final FingerPrintSettingsFragment fragment;

	MoveTouchListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final boolean onTouch(View view, MotionEvent motionEvent) {
		return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
	}
}
