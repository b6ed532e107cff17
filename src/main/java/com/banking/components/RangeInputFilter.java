package com.banking.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;

/**
 * Special filter that filters based on numeric ranges. Non-numeric characters
 * in the range values are ignored.
 * 
 * Example:
 * 
 * String minValue = "10.22"; String maxValue = "130.1"; InputFilter filter =
 * new RangeInputFilter(minValue, maxValue); editText.setFilters(new
 * InputFilter[] {filter});
 * 
 */
public final class RangeInputFilter implements InputFilter {

	/**
	 * These defaults stay in place if parsing fails. The min is assigned before the max, so a bad
	 * max keeps the parsed min with the default max.
	 */
	private float minValue = 0;
	private float maxValue = 100000000;

	/**
	 * Constructs a range input filter with a given range of min to max.
	 * 
	 * @param min
	 *            the smallest value of the range allowed.
	 * @param max
	 *            the largest value of the range allowed.
	 */
	public RangeInputFilter(final String min, final String max) {
		try {
			// Everything except digits and dots is stripped, so "$1,300.10" becomes "1300.10". A
			// minus sign is dropped too, so bounds are never negative.
			final String maxWithNums = max.replaceAll("[^\\d.]", "");
			this.minValue = Float.parseFloat(min.replaceAll("[^\\d.]", ""));
			this.maxValue = Float.parseFloat(maxWithNums);
		} catch (NumberFormatException nfe) {
			AppUtils.log();
		}
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
		String result = null;
		final String newVal = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());

		try {
			final float input = CurrencyFormatter.parseAmount(newVal);
			// Bounds work in either order: ("130.1", "10.22") accepts the same range as ("10.22",
			// "130.1"). Only the upper bound limits typing: an entry below the lower bound, such as
			// "1" on the way to "15" with a minimum of 10, may still grow into the range.
			final boolean inRange = (input >= 0) && (input <= Math.max(this.minValue, this.maxValue));

			// Returning "" rejects the edit. Returning null keeps the typed text, which also
			// happens when the amount cannot be parsed.
			if (!inRange) {
				result = "";
			}
		} catch (NumberFormatException nfe) {
			// pass.
		}

		return result;
	}
}
