package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.MFAPollStatusActivity;
import com.banking.model.datacontainer.MFAChallengeDataContainer;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

/**
 * MFA, out of band: the bank is calling the number; the screen shows the code to key in on that
 * call. Continue waits for the bank to accept it.
 */
public class MFAOOBStatusFragment extends BaseDialogFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_oob_status_fragment, container, false);
		final MFAChallengeDataContainer challenge = (MFAChallengeDataContainer) AppSession.getInstance()
				.getDataContainer(MFAChallengeDataContainer.class.getName());
		((TextView) rootView.findViewById(R.id.mfa_oob_number)).setText(getString(R.string.mfa_oob_calling, challenge.getDisplayNumber()));
		((TextView) rootView.findViewById(R.id.mfa_oob_code)).setText(challenge.getCode());
		rootView.findViewById(R.id.mfa_oob_continue).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchActivity(new Intent(context, MFAPollStatusActivity.class), true);
			}
		});
		return rootView;
	}
}
