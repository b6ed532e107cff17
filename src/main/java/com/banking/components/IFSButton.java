/*
 * A Button subclass that keeps the two standard view constructors and adds no behaviour of its
 * own.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class IFSButton extends Button
{
	public IFSButton(Context context)
	{
		super(context);
	}

	public IFSButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
