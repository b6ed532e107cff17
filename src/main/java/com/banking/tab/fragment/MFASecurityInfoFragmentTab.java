package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.MFAInformationActivity;
import com.banking.controller.BaseFragment;
import com.ifs.banking.fiid3958.R;

/**
 * The side pane of the tablet MFA screens: why the bank asks for a second factor, and a button to
 * read more.
 */
public class MFASecurityInfoFragmentTab extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_security_info_fragment, container, false);
		rootView.findViewById(R.id.mfa_security_more).setOnClickListener(new MFASecurityInfoClickListener(this));
		return rootView;
	}

	void openSecurityInfo()
	{
		startActivity(new Intent(context, MFAInformationActivity.class));
	}
}
