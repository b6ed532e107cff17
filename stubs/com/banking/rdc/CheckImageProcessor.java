// Stand-in for the check-image quality SDK, a vendor's SDK that is not part of this build. It does
// what the app needs of it with plain checks: the picture comes back as it is, with the quality errors
// (the SDK's error names) of a picture that is too small, too dark or too light.
package com.banking.rdc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the picture of one side of a check.
 */
public final class CheckImageProcessor
{
	/** The smallest picture that can be read, in pixels. */
	static final int MIN_WIDTH = 600;
	static final int MIN_HEIGHT = 250;

	/** The outcome: the processed picture (JPEG) and its quality errors, none for a good one. */
	public static final class Result
	{
		public final byte[] image;
		public final String[] errors;

		Result(byte[] image, String[] errors)
		{
			this.image = image;
			this.errors = errors;
		}
	}

	private CheckImageProcessor()
	{
	}

	/**
	 * Processes a JPEG picture of the front or the back of a check.
	 */
	public static Result process(byte[] jpeg, boolean front)
	{
		final Bitmap picture = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		if (picture == null)
		{
			return new Result(null, new String[] {"SystemError"});
		}
		final List<String> errors = new ArrayList<String>();
		if (picture.getWidth() < MIN_WIDTH || picture.getHeight() < MIN_HEIGHT)
		{
			errors.add(front ? "UndersizedImage" : "BackUndersizedImage");
		}
		final Bitmap small = Bitmap.createScaledBitmap(picture, 32, 16, true);
		final int[] pixels = new int[32 * 16];
		small.getPixels(pixels, 0, 32, 0, 0, 32, 16);
		double sum = 0;
		for (int pixel : pixels)
		{
			sum += 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
		}
		final double brightness = sum / pixels.length;
		if (brightness < 60)
		{
			errors.add(front ? "TooDark" : "BackTooDark");
		}
		else if (brightness > 250)
		{
			errors.add(front ? "TooLight" : "BackTooLight");
		}
		return new Result(jpeg, errors.toArray(new String[errors.size()]));
	}
}
