/*
 * A yes/no question as a support DialogFragment. Texts live in the arguments bundle and events in
 * fields. onCreateDialog adds the no button only when its text is non-null, and one onClick serves
 * both buttons, posting the matching event on the app bus.
 */
package com.banking.activities.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;

/**
 * A question with a yes button and, optionally, a no button; each posts its event (if any) on the
 * bus when tapped.
 */
public class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Kept outside the bundle, so neither event survives the framework re-creating the fragment
	 * from its arguments.
	 */
	private Object yesEvent;
	private Object noEvent;

	public static ConfirmationDialogFragment newInstance(String title, String message, String yes, Object yesEvent,
			String no, Object noEvent)
	{
		final ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
		final Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("yes", yes);
		args.putString("no", no);
		fragment.setArguments(args);
		fragment.yesEvent = yesEvent;
		fragment.noEvent = noEvent;
		return fragment;
	}

	/**
	 * Passes null no text and event, giving a dialog with only the yes button.
	 */
	public static ConfirmationDialogFragment newInstance(String title, String message, String yes, Object yesEvent)
	{
		return newInstance(title, message, yes, yesEvent, null, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()))
				.setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(args.getString("yes"), this);
		// A null no text leaves the dialog with a single button.
		if (args.getString("no") != null)
		{
			builder.setNegativeButton(args.getString("no"), this);
		}
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The positive button posts yesEvent; any other button, here the negative one, posts
		// noEvent.
		final Object event = which == DialogInterface.BUTTON_POSITIVE ? yesEvent : noEvent;
		if (event != null)
		{
			AppUtils.getBus().post(event);
		}
	}
}
