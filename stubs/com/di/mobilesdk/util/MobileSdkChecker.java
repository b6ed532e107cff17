// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks Google Play services, which the maps need, with Play services' status codes: 0 success,
 * 1 missing, 2 update required, 3 disabled, 9 invalid.
 */
public final class MobileSdkChecker
{
	private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/** The lowest Play services version the maps work with. */
	private static final int MIN_VERSION = 9000000;

	private MobileSdkChecker()
	{
	}

	public static int getStatus(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
			if (info.applicationInfo != null && !info.applicationInfo.enabled)
			{
				return 3;
			}
			return info.versionCode < MIN_VERSION ? 2 : 0;
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			return 1;
		}
	}

	public static boolean isAvailable(Context context)
	{
		return getStatus(context) == 0;
	}

	public static boolean needsUpdate(Context context)
	{
		return getStatus(context) == 2;
	}

	/**
	 * True when the status is one of Play services' own error states, which its error dialog
	 * explains.
	 */
	public static boolean isInvalid(Context context)
	{
		int status = getStatus(context);
		return status == 1 || status == 2 || status == 3 || status == 9;
	}
}
