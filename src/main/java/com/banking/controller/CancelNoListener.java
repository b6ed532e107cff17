package com.banking.controller;

import android.content.DialogInterface;

/**
 * No on the cancel dialog (207): the deposit goes on.
 */
final class CancelNoListener implements DialogInterface.OnClickListener
{
	private final RdcBaseFragment fragment;

	CancelNoListener(RdcBaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.dismissAlert();
	}
}
