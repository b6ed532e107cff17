// Stand-in for Google Play services' availability check (com.google.android.gms.common), which needs
// the Play services app of a device and can't be had. Whether Play services is usable is the device
// SDK's check (com.di.mobilesdk.util.MobileSdkChecker); this offers no dialog to install or update it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Play services' notices and error dialogs.
 */
public class GoogleApiAvailability
{
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return INSTANCE;
	}

	/** The licence notice of the maps. */
	public String getOpenSourceSoftwareLicenseInfo(Context context)
	{
		return "Maps are provided by Google Play services. Its open source software licences are listed in the Google Play services app.";
	}

	/** The dialog that would let the user install or update Play services: none here. */
	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
	{
		return null;
	}
}
