package com.banking.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ifs.banking.fiid3958.R;

/**
 * Runtime permissions: whether one is granted, asking for it, reading the answer and telling the
 * user when it was refused.
 */
public final class PermissionUtils
{
	/** The URI scheme of the app's settings page (package:&lt;name&gt;). */
	public static final String PACKAGE_SCHEME = "package";

	private PermissionUtils()
	{
	}

	/**
	 * True before Android 6, where permissions are granted at install and never asked for.
	 */
	public static boolean isLegacyPermissionModel()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}

	/**
	 * True when the permission is not granted to the app.
	 */
	public static boolean isPermissionMissing(Context context, String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks the user for the permission; the answer goes to the fragment's
	 * onRequestPermissionsResult with the request code.
	 */
	public static void requestPermission(Fragment fragment, String permission, int requestCode)
	{
		fragment.requestPermissions(new String[] {permission}, requestCode);
	}

	/**
	 * Called when an answer arrived. Nothing is kept between a request and its answer, so there is
	 * nothing to clear.
	 */
	public static void clearPendingRequest()
	{
	}

	/**
	 * True when there are results and every one is a grant.
	 */
	public static boolean allGranted(int[] grantResults)
	{
		if (grantResults == null || grantResults.length == 0)
		{
			return false;
		}
		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Tells the user that the permission was refused and what needs it.
	 */
	public static void showPermissionDeniedDialog(Activity activity, int titleRes, int messageRes)
	{
		new AlertDialog.Builder(DeviceUtils.getDialogContext(activity))
				.setTitle(titleRes)
				.setMessage(messageRes)
				.setPositiveButton(R.string.AlertButton_OK, null)
				.show();
	}
}
