package com.banking.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates between the gateway's form (yyyy-MM-dd, possibly followed by a time) and the text shown
 * on screen.
 */
public final class DateFormatter
{
	private static final String REQUEST_PATTERN = "yyyy-MM-dd";
	private static final String DISPLAY_PATTERN = "MM/dd/yyyy";
	private static final String FULL_PATTERN = "EEEE, MMMM d, yyyy";

	private DateFormatter()
	{
	}

	/**
	 * The date of a gateway date text; null when the text is null or not a date.
	 */
	public static Date parseDate(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			return new SimpleDateFormat(REQUEST_PATTERN, Locale.US).parse(text.trim());
		}
		catch (ParseException ex)
		{
			return null;
		}
	}

	/**
	 * The date in the pattern; "" for no date.
	 */
	public static String formatDate(Date date, String pattern)
	{
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * A gateway date text in the pattern; "" when it is not a date.
	 */
	public static String formatDate(String text, String pattern)
	{
		return formatDate(parseDate(text), pattern);
	}

	/**
	 * The date as shown in lists and fields, e.g. 03/15/2024.
	 */
	public static String formatDate(Date date)
	{
		return formatDate(date, DISPLAY_PATTERN);
	}

	public static String formatDisplayDate(String text)
	{
		return formatDate(parseDate(text));
	}

	/**
	 * The date written out, e.g. Friday, March 15, 2024.
	 */
	public static String formatFullDate(Date date) throws ParseException
	{
		if (date == null)
		{
			throw new ParseException("No date", 0);
		}
		return formatDate(date, FULL_PATTERN);
	}

	/**
	 * The date in the gateway's form, yyyy-MM-dd.
	 */
	public static String formatRequestDate(Date date)
	{
		return date == null ? "" : new SimpleDateFormat(REQUEST_PATTERN, Locale.US).format(date);
	}
}
