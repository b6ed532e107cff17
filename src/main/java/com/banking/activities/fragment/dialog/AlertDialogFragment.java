/*
 * Single-button alert as a support DialogFragment. Title, icon, message and button text go in the
 * arguments bundle, while the event is kept in a field. onCreateDialog rebuilds the alert from the
 * bundle, and a tap posts the event on the app bus.
 */
package com.banking.activities.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;

/**
 * An alert with one button; tapping it posts the given event on the bus.
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Held outside the bundle, so a fragment the framework re-creates from its arguments has it
	 * null, and a tap then posts nothing.
	 */
	private Object event;

	/**
	 * @param icon the icon's resource id, or -1 for none
	 */
	static AlertDialogFragment newInstance(String title, int icon, String message, String button, Object event)
	{
		final AlertDialogFragment fragment = new AlertDialogFragment();
		final Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("icon", icon);
		args.putString("message", message);
		args.putString("button", button);
		fragment.setArguments(args);
		fragment.event = event;
		return fragment;
	}

	public static AlertDialogFragment newInstance(String title, String message, String button, Object event)
	{
		// Passes -1, so alerts made this way have no icon.
		return newInstance(title, -1, message, button, event);
	}

	/**
	 * Shows the alert.
	 */
	public void display(FragmentManager manager, String tag)
	{
		show(manager, tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()))
				.setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(args.getString("button"), this);
		// Only -1 means no icon; any other value, 0 included, is passed to setIcon.
		if (args.getInt("icon") != -1)
		{
			builder.setIcon(args.getInt("icon"));
		}
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (event != null)
		{
			AppUtils.getBus().post(event);
		}
	}
}
