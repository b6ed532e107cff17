// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.device;

import com.banking.utils.AppUtils;

/**
 * Device check of the SDK: whether Google Play services, which the maps need, is usable.
 */
public final class MobileSdkChecker
{
	private MobileSdkChecker()
	{
	}

	public static boolean isAvailable()
	{
		return com.di.mobilesdk.util.MobileSdkChecker.isAvailable(AppUtils.getAppContext());
	}
}
