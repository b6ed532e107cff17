package com.banking;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.banking.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: the stand-in gateway and the app from its launcher, with a screenshot of the screen
 * that shows in target/start.png. Run with -Dgateway=off to start the app without the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		final AppDriver driver = new AppDriver();
		if (!"off".equals(System.getProperty("gateway")))
		{
			driver.startServer();
		}
		try
		{
			screenshot(driver.launch(LoginActivity.class), "target/start.png");
		}
		finally
		{
			driver.stopServer();
		}
	}

	/**
	 * Draws the activity's window, and over it the dialog that shows, if any.
	 */
	static void screenshot(Activity activity, String path) throws Exception
	{
		final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		root.draw(canvas);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			final View window = dialog.getWindow().getDecorView();
			window.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
			window.layout(0, 0, 960, window.getMeasuredHeight());
			canvas.translate(60, (1920 - window.getMeasuredHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(path))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
