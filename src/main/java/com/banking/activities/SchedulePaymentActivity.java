package com.banking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.banking.controller.IFSActivityController;
import com.banking.listeners.FragmentHost;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Scheduling a payment to one payee: the layout places SchedulePaymentFragment on a phone and
 * SchedulePaymentFragmentTab on a tablet (layout-sw600dp), both under fragment_schedule_payment.
 * The payee comes in the extras newIntent puts.
 */
public class SchedulePaymentActivity extends IFSActivityController implements FragmentHost
{
	public static final String KEY_PAYEE_ID = "payeeId";
	public static final String KEY_PAYEE_NAME = "payeeName";
	public static final String KEY_PAYEE_ACCOUNT = "payeeAcc";
	public static final String KEY_PAYEE_NICKNAME = "payeeNickName";

	/**
	 * The intent that opens this screen for the payee, with its last payment as the tablet screen
	 * shows it ("payeeLastTransactionDate", "payeeLastTransactionAmount").
	 */
	public static Intent newIntent(Context context, Payee payee)
	{
		return new Intent(context, SchedulePaymentActivity.class).putExtra(KEY_PAYEE_ID, payee.getPayeeId())
				.putExtra(KEY_PAYEE_NAME, payee.getPayeeDisplayName()).putExtra(KEY_PAYEE_ACCOUNT, payee.getPayeeAccNumber())
				.putExtra(KEY_PAYEE_NICKNAME, payee.getNickName())
				.putExtra("payeeLastTransactionDate", payee.getLastPaymentDate())
				.putExtra("payeeLastTransactionAmount", payee.getLastPaymentAmount());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schedule_payment_activity, new int[]{R.id.fragment_schedule_payment});
		headerConfig.setTitle(R.string.billpay_newpayment);
		final View payee = findViewById(R.id.payee_details);
		if (payee != null)
		{
			// the phone's payee icon, once laid out, is as tall as the payee's name and account
			payee.getViewTreeObserver().addOnGlobalLayoutListener(new PayeeIconSizeListener(this, payee));
		}
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.billPayItem;
	}
}
