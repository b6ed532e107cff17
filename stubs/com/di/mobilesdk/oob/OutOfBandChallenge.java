/*
 * Stand-in for the device SDK's out-of-band challenge, which can't be had. It asks the user on this
 * device, in a plain dialog, whether a payment the bank holds is theirs, and hands back the answer
 * with a state handle for the bank's gateway.
 */
package com.di.mobilesdk.oob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

public final class OutOfBandChallenge
{
	/** The end of a challenge. */
	public interface Listener
	{
		/** The user answered: confirmed or not, with the handle of the answer. */
		void onChallengeAnswered(boolean confirmed, String stateHandle);
	}

	private OutOfBandChallenge()
	{
	}

	/**
	 * Asks the question; the listener gets the answer.
	 */
	public static void start(Activity activity, String question, final Listener listener)
	{
		final String handle = UUID.randomUUID().toString();
		final DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				listener.onChallengeAnswered(which == DialogInterface.BUTTON_POSITIVE, handle);
			}
		};
		new AlertDialog.Builder(activity).setTitle("Is this you?").setMessage(question).setCancelable(false)
				.setPositiveButton("Yes, send it", answer).setNegativeButton("No, stop it", answer).show();
	}
}
