/*
 * Shows the failed-enrolment screen once its layout is inflated, then hands each button a listener
 * built with this fragment. The two static helpers take the fragment as an argument and act
 * through its host activity: one swaps the enrolment fragment back in, the other launches the
 * account details screen.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.P2PActivity;
import com.banking.controller.P2PBaseFragment;
import com.ifs.banking.fiid3958.R;

/**
 * The enrolment in Pay People failed: Retry shows the enrolment page again, Cancel goes to the
 * accounts.
 */
public class P2PRegistrationErrorFragment extends P2PBaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_error_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		findView(R.id.p2p_registration_retry_button).setOnClickListener(new P2PRegistrationErrorRetryListener(this));
		findView(R.id.p2p_registration_cancel_button).setOnClickListener(new P2PRegistrationErrorCancelListener(this));
	}

	/**
	 * The host must be a P2PActivity; under any other activity the cast throws ClassCastException.
	 */
	static void retryRegistration(P2PRegistrationErrorFragment fragment)
	{
		((P2PActivity) fragment.getActivity()).showRegistration(P2PRegistrationFragment.class);
	}

	static void cancelRegistration(P2PRegistrationErrorFragment fragment)
	{
		fragment.launchActivity(new Intent(fragment.context, AccountDetailActivity.class), true);
	}
}
