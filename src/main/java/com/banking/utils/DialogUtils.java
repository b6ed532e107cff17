package com.banking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ifs.banking.fiid3958.R;

/**
 * Shows a message in an alert with an OK button.
 */
public final class DialogUtils
{
	private DialogUtils()
	{
	}

	/**
	 * Shows the message; the OK button runs the listener (may be null) and closes the alert.
	 */
	public static void showAlert(Context context, int messageRes, DialogInterface.OnClickListener okListener)
	{
		new AlertDialog.Builder(DeviceUtils.getDialogContext(context))
				.setMessage(messageRes)
				.setPositiveButton(R.string.AlertButton_OK, okListener)
				.show();
	}

	public static void showAlert(Context context, int messageRes)
	{
		showAlert(context, messageRes, null);
	}
}
