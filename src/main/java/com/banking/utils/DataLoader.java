package com.banking.utils;

import android.content.Context;

import com.ifs.banking.fiid3958.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The cross-sell offer of a screen: an HTML page the FI puts in the app's assets as
 * xsell/&lt;screen&gt;.html (e.g. xsell/mobile_account_card.html). Without that page the screen
 * shows no offer.
 */
public final class DataLoader
{
	private final AnalyticsScreen screen;

	private String html;

	/** Whether the screen has an offer to show; set by load(). */
	public boolean xSellEnabled;

	/** Whether the offer's content may be loaded now; set by acquireThreads(). */
	public boolean threadsAcquired;

	public DataLoader(AnalyticsScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Reads the screen's offer page from the assets.
	 */
	public void load()
	{
		html = readAsset("xsell/" + screen.name().toLowerCase(Locale.US) + ".html");
		xSellEnabled = html != null;
	}

	public String getXSellHtml()
	{
		return html;
	}

	/**
	 * Height of the offer card in pixels.
	 */
	public int getXSellHeight(Context context)
	{
		return context.getResources().getDimensionPixelSize(R.dimen.xsell_card_height);
	}

	/**
	 * Lets the offer's content load, once the screen's own content is shown.
	 */
	public void acquireThreads()
	{
		threadsAcquired = xSellEnabled;
	}

	private static String readAsset(String path)
	{
		try
		{
			final InputStream in = AppUtils.getAppContext().getAssets().open(path);
			try
			{
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
