package com.banking.tab.components;

import android.graphics.Typeface;

/**
 * The typefaces of list rows by style number. The app bundles no fonts: style 13, the rows' body
 * text, is the system's regular sans-serif.
 */
public final class FontLoader
{
	private FontLoader()
	{
	}

	public static Typeface getTypeface(int style)
	{
		return Typeface.create("sans-serif", Typeface.NORMAL);
	}
}
