package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.banking.activities.AddPayeeActivity;
import com.banking.activities.BillPayRegistrationActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.adapters.PaymentListAdapter;
import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.model.datacontainer.payee.PayeeDataContainer;
import com.banking.model.request.beans.FundingAccountInfoObj;
import com.banking.model.request.beans.PayeeInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.session.AppSession;
import com.banking.tab.payments.PayeeListAdapter;
import com.ifs.banking.fiid3958.R;

/**
 * Bill pay on a phone: the payees (tap one to pay it) and the scheduled payments (tap one for its
 * detail), and the way to add a payee. Payees (1012), scheduled payments (1009) and funding
 * accounts (1015) are loaded one after the other when the session lacks them; a user not enrolled
 * in bill pay (error 25401) is sent to the enrolment page.
 */
public class BillPayFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/** True while a list request is on its way. */
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.bill_pay_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setViewState(0);
		findView(R.id.btn_addPayee).setOnClickListener(new BillPayClickListener(this));
		final ListView payees = (ListView) findView(R.id.payee_list);
		payees.setEmptyView(findView(R.id.txt_noPayees));
		payees.setOnItemClickListener(this);
		final ListView payments = (ListView) findView(R.id.payment_list);
		payments.setEmptyView(findView(R.id.txt_noPayments));
		payments.setOnItemClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		showLists();
		loadNext();
	}

	/**
	 * Asks for the first of payees, scheduled payments and funding accounts the session lacks.
	 */
	private void loadNext()
	{
		final AppSession session = AppSession.getInstance();
		if (loading)
		{
			return;
		}
		loading = true;
		if (session.getDataContainer(PayeeDataContainer.class.getName()) == null)
		{
			sendRequest(new PayeeInfoObj(), true);
		}
		else if (session.getDataContainer(ScheduledBillDataContainer.class.getName()) == null)
		{
			sendRequest(new ScheduleInfoObj(), true);
		}
		else if (session.getDataContainer(FundingAccountDataContainer.class.getName()) == null)
		{
			sendRequest(new FundingAccountInfoObj(), false);
		}
		else
		{
			loading = false;
		}
	}

	/**
	 * Shows the payees and scheduled payments the session holds. A payment's row position is its
	 * index in ScheduledBillDataContainer.getPaymentList(), as PaymentDetailFragment reads it.
	 */
	void showLists()
	{
		final AppSession session = AppSession.getInstance();
		final PayeeDataContainer payees = (PayeeDataContainer) session.getDataContainer(PayeeDataContainer.class.getName());
		final ScheduledBillDataContainer payments =
				(ScheduledBillDataContainer) session.getDataContainer(ScheduledBillDataContainer.class.getName());
		((ListView) findView(R.id.payee_list)).setAdapter(payees == null ? null : new PayeeListAdapter(getActivity(), payees.getPayeeList()));
		((ListView) findView(R.id.payment_list))
				.setAdapter(payments == null ? null : new PaymentListAdapter(getActivity(), payments.getPaymentList()));
	}

	/**
	 * The "Add payee" action.
	 */
	void addPayee()
	{
		startActivity(new Intent(context, AddPayeeActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.payee_list)
		{
			startActivity(SchedulePaymentActivity.newIntent(context, (Payee) parent.getItemAtPosition(position)));
		}
		else
		{
			startActivity(new Intent(context, PaymentDetailActivity.class).putExtra("index", position).putExtra("KEY_FROM_BILLSCREEN", true));
		}
	}

	@Override
	public void handleNextStep()
	{
		loading = false;
		new BillPayHandler(this).sendEmptyMessage(0);
		loadNext();
	}

	@Override
	public void handleServiceError(Message msg)
	{
		loading = false;
		final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(msg.arg2);
		if (msg.arg1 == 2008 && error != null && "25401".equals(String.valueOf(error.getErrorCode()).trim()))
		{
			launchActivity(new Intent(context, BillPayRegistrationActivity.class), true);
		}
		else
		{
			super.handleServiceError(msg);
		}
	}
}
