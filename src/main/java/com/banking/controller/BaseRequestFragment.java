package com.banking.controller;

import android.os.Message;
import android.view.View;

import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

/**
 * Base of the bill-pay screens that act on payments: the screen's buttons come to onClick, a
 * cancelled payment (request 1010) to onPaymentCancelled, funding accounts that could not be
 * loaded (request 1015) to checkFundingAccount, and onExit runs before the screen is left.
 */
public abstract class BaseRequestFragment extends BaseFragment implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
	}

	/**
	 * The funding accounts could not be loaded: they are dropped and the user is told. False when
	 * the alert was shown.
	 */
	public boolean checkFundingAccount()
	{
		AppSession.getInstance().removeDataContainer(FundingAccountDataContainer.class.getName());
		showAlert(R.string.AlertMessage_FundingAcc, R.string.AlertTitle_Error);
		return false;
	}

	/**
	 * A payment was cancelled (request 1010 succeeded).
	 */
	public void onPaymentCancelled()
	{
	}

	/**
	 * The screen is about to be left for another one.
	 */
	public void onExit()
	{
	}

	@Override
	public void handleNextStep()
	{
		if (AppSession.getInstance().currentRequestType == 1010)
		{
			onPaymentCancelled();
		}
	}

	@Override
	public void handleServiceError(Message msg)
	{
		if (msg.arg2 == 1015)
		{
			checkFundingAccount();
		}
		else
		{
			super.handleServiceError(msg);
		}
	}
}
