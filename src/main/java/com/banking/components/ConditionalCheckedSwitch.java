package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Switch whose state follows the app, not the finger: a tap or drag only fires the click
 * listener, which decides and then sets the state with setCheckedReal.
 */
public class ConditionalCheckedSwitch extends Switch
{
	private boolean realChange;

	public ConditionalCheckedSwitch(Context context)
	{
		super(context);
	}

	public ConditionalCheckedSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCheckedReal(boolean checked)
	{
		realChange = true;
		setChecked(checked);
		realChange = false;
	}

	/**
	 * Changes made by touch are undone: the switch keeps (and redraws) its current state.
	 */
	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(realChange ? checked : isChecked());
	}
}
