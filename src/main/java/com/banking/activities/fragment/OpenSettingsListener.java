/*
 * Opens the device's main settings screen through the android.settings.SETTINGS action, started
 * for a result with request code 0, then dismisses the dialog.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener  implements DialogInterface.OnClickListener {
	private final FingerPrintSettingsFragment fragment;

	public OpenSettingsListener(FingerPrintSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent("android.settings.SETTINGS");
		this.fragment.startActivityForResult(intent, 0);
		dialog.dismiss();
	}
}
