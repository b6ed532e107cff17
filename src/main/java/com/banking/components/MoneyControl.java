package com.banking.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field for an amount of money: holds the plain amount (e.g. "25.00") and can be limited to a
 * range of amounts.
 */
public class MoneyControl extends EditText
{
	public MoneyControl(Context context)
	{
		super(context);
	}

	public MoneyControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MoneyControl(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Accepts only text whose amount lies between 0 and the larger of min and max (see
	 * RangeInputFilter).
	 */
	public void setMinMaxFilter(String min, String max)
	{
		setFilters(new InputFilter[] { new RangeInputFilter(min, max) });
	}

	/**
	 * Shows the plain amount, e.g. "25.00"; null or empty clears the field.
	 */
	public void setAmount(String amount)
	{
		if (TextUtils.isEmpty(amount))
		{
			setText("");
		}
		else
		{
			setText(amount.trim());
		}
		// The cursor goes after the amount, where typing continues.
		setSelection(length());
	}
}
