package com.banking.controller;

import android.content.Context;
import android.graphics.Color;

import com.ifs.banking.fiid3958.R;

/**
 * The brand's look: whether the header's art is light, which it is on a dark brand colour.
 */
public final class BrandingConfig
{
	private final int brandColor;

	BrandingConfig(Context context)
	{
		brandColor = context.getResources().getColor(R.color.FI_Color);
	}

	public boolean assetIsLight()
	{
		final double luminance = 0.299 * Color.red(brandColor) + 0.587 * Color.green(brandColor) + 0.114 * Color.blue(brandColor);
		return luminance < 128;
	}
}
