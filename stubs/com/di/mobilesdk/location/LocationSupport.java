// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.location;

import android.content.pm.PackageManager;

import com.banking.utils.AppUtils;

/**
 * Whether the device supports location.
 */
public final class LocationSupport
{
	private LocationSupport()
	{
	}

	public static boolean isAvailable()
	{
		return AppUtils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
	}
}
