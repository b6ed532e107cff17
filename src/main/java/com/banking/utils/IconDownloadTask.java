/*
 * Loads a configured link's icon off the main thread and returns it as a drawable, or null when
 * there is none. The manager's bitmap cache is checked first. On a miss the URL is fetched and
 * decoded, and the bitmap is put back into the cache.
 */
package com.banking.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the icon of a configured navigation link, keeping the bitmap in the manager's cache.
 */
public final class IconDownloadTask extends AsyncTask<Void, Void, Drawable>
{
	private final NavigationManager manager;
	private final String url;

	public IconDownloadTask(NavigationManager manager, String url)
	{
		this.manager = manager;
		this.url = url;
	}

	@Override
	protected Drawable doInBackground(Void... params)
	{
		// The cache may be null, in which case every run downloads.
		Bitmap bitmap = manager.drawableCache == null ? null : manager.drawableCache.get(url);
		if (bitmap == null)
		{
			try
			{
				final InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (Exception e)
			{
				// Any failure (bad URL, network, decode) leaves bitmap null, so the item gets no
				// icon.
				AppUtils.logDebug();
			}
			// Only decoded bitmaps are cached, so a failed download is tried again on the next
			// run.
			if (bitmap != null && manager.drawableCache != null)
			{
				manager.drawableCache.put(url, bitmap);
			}
		}
		return bitmap == null ? null : new BitmapDrawable(AppUtils.getAppContext().getResources(), bitmap);
	}
}
