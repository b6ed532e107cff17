package com.banking.utils;

/**
 * Reads amounts as the user types or sees them.
 */
public final class CurrencyFormatter
{
	private CurrencyFormatter()
	{
	}

	/**
	 * The value of an amount text such as "$1,234.50"; the currency symbol, group separators and
	 * spaces are ignored. Throws NumberFormatException when what is left is no number.
	 */
	public static float parseAmount(String text)
	{
		return Float.parseFloat(text.replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim());
	}
}
