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

	private static final PermissionUtils instance = new PermissionUtils();

	private PermissionUtils()
	{
	}

	public static PermissionUtils getInstance()
	{
		return instance;
	}

	/**
	 * True before Android 6, where permissions are granted at install and never asked for.
	 */
	public static boolean isPreMarshmallow()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}

	public static boolean isBelowMarshmallow()
	{
		return isPreMarshmallow();
	}

	public static boolean isLegacyPermissionModel()
	{
		return isPreMarshmallow();
	}

	public static boolean permissionsGrantedAtInstall()
	{
		return isPreMarshmallow();
	}

	/**
	 * True when the permission is not granted to the app.
	 */
	public static boolean isPermissionMissing(Context context, String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isPermissionDenied(Context context, String permission)
	{
		return isPermissionMissing(context, permission);
	}

	public static boolean needsPermission(Context context, String permission)
	{
		return isPermissionMissing(context, permission);
	}

	public static boolean shouldRequestPermission(Context context, String permission)
	{
		return isPermissionMissing(context, permission);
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

	public static void onPermissionResult()
	{
		clearPendingRequest();
	}

	public static void requestPermission()
	{
		clearPendingRequest();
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

	public static boolean isGranted(int[] grantResults)
	{
		return allGranted(grantResults);
	}

	public boolean areAllGranted(int[] grantResults)
	{
		return allGranted(grantResults);
	}

	public boolean verifyPermissions(int[] grantResults)
	{
		return allGranted(grantResults);
	}

	/**
	 * Tells the user that the permission was refused and what needs it.
	 */
	public static void showDeniedDialog(Activity activity, int titleRes, int messageRes)
	{
		new AlertDialog.Builder(DeviceUtils.getDialogContext(activity))
				.setTitle(titleRes)
				.setMessage(messageRes)
				.setPositiveButton(R.string.AlertButton_OK, null)
				.show();
	}

	public static void showPermissionDenied(Activity activity, int titleRes, int messageRes)
	{
		showDeniedDialog(activity, titleRes, messageRes);
	}

	public static void showPermissionDeniedDialog(Activity activity, int titleRes, int messageRes)
	{
		showDeniedDialog(activity, titleRes, messageRes);
	}

	public static void showDeniedExplanation(Activity activity, int titleRes, int messageRes)
	{
		showDeniedDialog(activity, titleRes, messageRes);
	}

	public static void showExplanation(Activity activity, int titleRes, int messageRes)
	{
		showDeniedDialog(activity, titleRes, messageRes);
	}
}
