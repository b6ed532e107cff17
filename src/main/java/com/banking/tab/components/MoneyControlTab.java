package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.components.MoneyControl;
import com.banking.listeners.CancelStateListener;
import com.banking.utils.AppUtils;

import java.math.BigDecimal;

/**
 * Amount field of the tablet screens, typed into by a CalculatorControl rather than the soft
 * keyboard. It shows the amount as money, e.g. "$1,234.50", and is empty for no amount; keypad
 * input tells the listener whether there is an amount.
 */
public class MoneyControlTab extends MoneyControl
{
	private CancelStateListener listener;

	public MoneyControlTab(Context context)
	{
		super(context);
		init();
	}

	public MoneyControlTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// Not focusable, so no soft keyboard opens for it.
		setFocusable(false);
		setCursorVisible(false);
		setLongClickable(false);
		setHint(AppUtils.formatAmount("0"));
	}

	public void setMoneyControlListener(CancelStateListener listener)
	{
		this.listener = listener;
	}

	public void clear()
	{
		super.setText("");
	}

	/**
	 * Shows an amount given plain ("1234.5") or as shown ("$1,234.50"); null or empty clears.
	 */
	public void setText(String amount)
	{
		final long cents = toCents(amount);
		super.setText(cents > 0 ? AppUtils.formatAmount(BigDecimal.valueOf(cents, 2).toPlainString()) : "");
	}

	/**
	 * The amount shown, in cents; 0 when the field is empty.
	 */
	long getCents()
	{
		return toCents(getText().toString());
	}

	/**
	 * Shows the amount typed on the keypad and tells the listener whether there is one.
	 */
	void typeCents(long cents)
	{
		setText(BigDecimal.valueOf(cents, 2).toPlainString());
		if (listener != null)
		{
			listener.onCancelStateChanged(cents > 0);
		}
	}

	private static long toCents(String amount)
	{
		if (amount == null)
		{
			return 0;
		}
		final String plain = amount.replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
		if (plain.length() == 0)
		{
			return 0;
		}
		try
		{
			return new BigDecimal(plain).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
