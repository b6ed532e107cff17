package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.DepositCheckActivity;
import com.banking.controller.RdcBaseFragment;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Get started with mobile deposit: how it works and its terms. Accept signs the user up (request
 * 1042, which gives the RDC session id) and the deposit screen opens. Decline asks first (dialog
 * 104), then says how to come back (dialog 115) and leaves for the accounts. A failed sign-up
 * offers to try again (dialog 116).
 */
public class RDCGetStartedFragment extends RdcBaseFragment
{
	private View acceptButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.rdc_get_started_fragment, null);
		acceptButton = findView(R.id.rdc_accept);
		acceptButton.setOnClickListener(new RDCGetStartedAcceptListener(this));
		findView(R.id.rdc_decline).setOnClickListener(new RDCGetStartedClickListener(this));
		return rootView;
	}

	/**
	 * The accept request is on its way: Accept is not sent twice.
	 */
	void lockAccept()
	{
		acceptButton.setEnabled(false);
	}

	@Override
	public void handleNextStep()
	{
		startActivity(new Intent(getActivity(), DepositCheckActivity.class));
		finishActivity();
	}

	@Override
	public void handleServiceError(Message msg)
	{
		acceptButton.setEnabled(true);
		showDialog(116);
	}

	@Override
	public Dialog createDialog(int id)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
		switch (id)
		{
		case 104:
			return builder.setTitle(R.string.rdc_decline_title).setMessage(R.string.rdc_decline_message)
					.setPositiveButton(R.string.rdc_decline, new RDCGetStartedConfirmListener(this))
					.setNegativeButton(R.string.rdc_not_now, new RDCGetStartedNotNowListener(this)).create();
		case 115:
			return builder.setMessage(R.string.rdc_declined_message).setCancelable(false)
					.setPositiveButton(R.string.AlertButton_OK, new RDCGetStartedSkipListener(this)).create();
		case 116:
			return builder.setTitle(R.string.AlertTitle_Sorry).setMessage(R.string.rdc_accept_failed)
					.setPositiveButton(R.string.rdc_retry, new RDCGetStartedRetryListener(this))
					.setNegativeButton(R.string.cancel, new RDCGetStartedDismissListener(this)).create();
		default:
			return super.createDialog(id);
		}
	}
}
