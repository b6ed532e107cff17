// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.location;

import android.content.Context;

import com.banking.utils.AppUtils;
import com.di.mobilesdk.util.MobileSdkChecker;
import com.ifs.banking.fiid3958.R;

/**
 * Settings of the locations feature.
 */
public final class LocationSettings
{
	private LocationSettings()
	{
	}

	/**
	 * Whether this app offers locations, a setting (bool resource locations_enabled).
	 */
	public static boolean isLocationsEnabled()
	{
		return AppUtils.getBoolean(R.bool.locations_enabled);
	}

	/**
	 * The map and its attribution can be shown only when Play services is usable; otherwise the
	 * attribution screen explains why.
	 */
	public static boolean isAttributionAccepted(Context context)
	{
		return MobileSdkChecker.isAvailable(context);
	}
}
