package com.banking.controller;

import android.content.DialogInterface;

/**
 * Yes on the cancel dialog (207): the deposit is dropped and the accounts show.
 */
final class CancelYesListener implements DialogInterface.OnClickListener
{
	private final RdcBaseFragment fragment;

	CancelYesListener(RdcBaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.openAccountDetail();
	}
}
