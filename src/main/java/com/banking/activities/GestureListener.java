package com.banking.activities;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Quick-balance gesture of the login screen, used only while a watch is paired and quick balance
 * is on: a downward swipe opens the quick balance.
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
		if (start != null && end.getY() - start.getY() > Math.abs(end.getX() - start.getX()))
		{
			activity.startActivity(new Intent(activity, QuickBalanceActivity.class));
			return true;
		}
		return false;
	}
}
