package com.banking.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The slide-up menu panel; it lies in a RelativeLayout, whose rules MenuHideAnimationListener
 * changes while the panel hides.
 */
public class MenuAnimationHelper extends LinearLayout
{
	public MenuAnimationHelper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
