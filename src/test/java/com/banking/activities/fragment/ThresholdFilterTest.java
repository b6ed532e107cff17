package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the alert editor's filters: whole-dollar thresholds of 1 to 4 digits, decimal ones of
 * up to 5 digits and 2 decimals. In this package for the filters.
 */
@RunWith(RobolectricTestRunner.class)
public class ThresholdFilterTest
{
	/** The text after typing the input one character at a time into a field with the filter. */
	private static String typed(InputFilter filter, String input)
	{
		final SpannableStringBuilder text = new SpannableStringBuilder();
		text.setFilters(new InputFilter[]{filter});
		for (char c : input.toCharArray())
		{
			text.append(c);
		}
		return text.toString();
	}

	@Test
	public void thresholdRules()
	{
		final InputFilter amount = new AmountInputFilter(null);
		assertEquals("1234", typed(amount, "12345"));
		assertEquals("125", typed(amount, "12.5"));
		assertEquals("", typed(amount, "-$"));
		// a paste that would make the text too long is dropped whole; a deletion always goes through
		final SpannableStringBuilder text = new SpannableStringBuilder("12");
		text.setFilters(new InputFilter[]{amount});
		text.append("345");
		assertEquals("12", text.toString());
		text.delete(0, 2);
		assertEquals("", text.toString());

		final InputFilter decimal = new DecimalInputFilter(null);
		assertEquals("12345.67", typed(decimal, "123456.678"));
		assertEquals("1.23", typed(decimal, "1.2.3"));
		assertEquals(".5", typed(decimal, ".5"));
		assertEquals("10", typed(decimal, "1,0"));
	}
}
