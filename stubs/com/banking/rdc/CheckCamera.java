// Stand-in for the check camera: the device's camera and the capture SDK that frames a check on it
// are not part of this build. It hands over a picture of what is in front of the lens, by default a
// small placeholder check (a plain light rectangle), as the SDK would: JPEG bytes.
package com.banking.rdc;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Takes pictures of a check.
 */
public final class CheckCamera
{
	/** Side numbers of the pictures: the front and the back of a check. */
	public static final int FRONT = 1001;
	public static final int BACK = 1002;

	/** What is in front of the lens; null for the placeholder check. */
	public static Bitmap scene;

	private CheckCamera()
	{
	}

	/**
	 * A picture of the side of the check, JPEG.
	 */
	public static byte[] takePicture(int side)
	{
		Bitmap picture = scene;
		if (picture == null)
		{
			picture = Bitmap.createBitmap(800, 360, Bitmap.Config.ARGB_8888);
			picture.eraseColor(side == FRONT ? Color.rgb(220, 239, 216) : Color.rgb(232, 232, 232));
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
