package com.banking.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.ifs.banking.fiid3958.R;

/**
 * Facts about the device: tablet or phone, camera, and the context dialogs are built on.
 */
public final class DeviceUtils
{
	private DeviceUtils()
	{
	}

	/**
	 * Tablets are the devices whose resources come from the sw600dp qualifier.
	 */
	public static boolean isTablet()
	{
		return AppUtils.getBoolean(R.bool.is_tablet);
	}

	/**
	 * True when the device has telephony, so a tel: link can be dialled.
	 */
	public static boolean canMakePhoneCalls()
	{
		return AppUtils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean isJellyBeanOrAbove()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isCameraAvailable()
	{
		return AppUtils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/**
	 * Density-independent pixels in pixels of this screen, rounded.
	 */
	public static int dpToPx(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Context getDialogContext(Context context)
	{
		return new ContextThemeWrapper(context, R.style.DialogTheme);
	}

	/**
	 * The icon of the app's alert dialogs.
	 */
	public static int getDialogIconResId()
	{
		return android.R.drawable.ic_dialog_info;
	}
}
