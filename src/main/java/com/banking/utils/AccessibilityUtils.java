package com.banking.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers for screen readers: whether one is on, and amounts in words a reader speaks well.
 */
public final class AccessibilityUtils
{
	private AccessibilityUtils()
	{
	}

	public static boolean isAccessibilityEnabled(Context context)
	{
		final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled();
	}

	/**
	 * An amount such as "-$1,234.5" as "minus 1234 dollars and 50 cents"; text that is not an
	 * amount is returned as it is.
	 */
	public static String describeAmount(String amount)
	{
		if (amount == null)
		{
			return "";
		}
		final BigDecimal value;
		try
		{
			value = new BigDecimal(amount.replaceAll("[$,\\s]", "")).setScale(2, RoundingMode.HALF_UP);
		}
		catch (NumberFormatException ex)
		{
			return amount;
		}
		final BigDecimal absolute = value.abs();
		final String words = AppUtils.getString(R.string.accessible_amount,
				absolute.toBigInteger().toString(), absolute.remainder(BigDecimal.ONE).movePointRight(2).toBigInteger().toString());
		return value.signum() < 0 ? AppUtils.getString(R.string.accessible_amount_negative, words) : words;
	}
}
