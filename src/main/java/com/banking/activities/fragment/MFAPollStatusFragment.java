/*
 * Polls the bank with request type 1033 until the MFA challenge is accepted. onResume sends the
 * first poll at once. Each reply reaches handleNextStep, which either continues the login when the
 * status is "ACCEPTED" or schedules the next poll after mfa_polling_delay. onPause removes any
 * scheduled poll, so no new request starts while paused.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.model.datacontainer.MFAChallengeDataContainer;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

/**
 * MFA, waiting: asks the bank every mfa_polling_delay whether the code was keyed in; once it is
 * accepted the login goes on to the accounts.
 */
public class MFAPollStatusFragment extends BaseDialogFragment
{
	/**
	 * Bound to the main looper so delayed polls run on the UI thread.
	 */
	private final Handler poller = new Handler(Looper.getMainLooper());

	private final Runnable poll = new Runnable()
	{
		@Override
		public void run()
		{
			sendRequest(new BaseInfoObj(1033), false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_poll_status_fragment, container, false);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs directly instead of posting, so every resume sends a poll straight away.
		poll.run();
	}

	@Override
	public void onPause()
	{
		// Removes only polls still queued; a request already sent is not cancelled here.
		poller.removeCallbacks(poll);
		super.onPause();
	}

	@Override
	public void handleNextStep()
	{
		final MFAChallengeDataContainer challenge = (MFAChallengeDataContainer) AppSession.getInstance()
				.getDataContainer(MFAChallengeDataContainer.class.getName());
		// Only replies of type 1033 continue the loop; a reply of any other type neither proceeds
		// nor schedules another poll.
		if (AppSession.getInstance().currentRequestType == 1033 && "ACCEPTED".equals(challenge.getStatus()))
		{
			proceedAfterLogin();
		}
		else if (AppSession.getInstance().currentRequestType == 1033)
		{
			// postDelayed takes milliseconds, so the resource value is read as a delay in ms.
			poller.postDelayed(poll, getResources().getInteger(R.integer.mfa_polling_delay));
		}
	}
}
