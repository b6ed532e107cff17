package com.banking.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Quick-balance gesture of the login screen, used only while a watch is paired and quick balance
 * is on: a downward swipe. The project has no quick-balance host screen yet, so the gesture is
 * recognised and reported as handled but opens nothing.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final LoginActivity activity;

	GestureListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
	{
		return start != null && end.getY() - start.getY() > Math.abs(end.getX() - start.getX());
	}
}
