package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch, used on the login and settings screens.
 */
public class Switch extends android.widget.Switch
{
	public Switch(Context context)
	{
		super(context);
	}

	public Switch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
