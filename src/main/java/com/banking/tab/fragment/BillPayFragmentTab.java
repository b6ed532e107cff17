package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.banking.activities.AddPayeeActivity;
import com.banking.activities.BillPayRegistrationActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.model.datacontainer.payee.PayeeDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.FundingAccountInfoObj;
import com.banking.model.request.beans.PayeeInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.session.AppSession;
import com.banking.tab.listeners.ActionViewListener;
import com.banking.tab.payments.PayeeListAdapter;
import com.banking.tab.payments.PaymentScheduleAdapter;
import com.ifs.banking.fiid3958.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tablet bill pay home: the payees (sorted by name or by last payment; tapping one opens the
 * scheduling screen for it) and the scheduled payments, sorted by status. It loads the payees
 * (1012), then the scheduled payments (1009), then, in the background, the funding accounts
 * (1015); a user not enrolled in bill pay (25401) goes to the enrolment page.
 */
public class BillPayFragmentTab extends BaseFragment implements ActionViewListener, View.OnClickListener
{
	/** Key of the bill-pay screen in the foreground among AppSession's keyed listeners. */
	public static final String BILL_PAY_LISTENER_KEY = "BillPayFragmentTab";

	/** Order of payee names, for the payee comparators. */
	static Collator collator = Collator.getInstance();

	/** The user is not enrolled in bill pay. */
	private static final String NOT_ENROLLED = "25401";

	/** True: payees by name; false: by last payment. */
	private boolean sortByName = true;

	/** True once this screen has asked for fresh payees and payments. */
	private boolean loaded;

	private final List<Payee> payees = new ArrayList<Payee>();

	private final List<Payment> scheduledPayments = new ArrayList<Payment>();

	private PayeeListAdapter payeeAdapter;

	private PaymentScheduleAdapter scheduleAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (savedInstanceState != null)
		{
			sortByName = savedInstanceState.getBoolean("KEY_SORT_BY_NAME", true);
			loaded = savedInstanceState.getBoolean("KEY_LOADED");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.billpay_fragment_tab, container, false);

		payeeAdapter = new PayeeListAdapter(getActivity(), payees);
		final ListView payeeList = (ListView) findView(R.id.payeeList);
		payeeList.setAdapter(payeeAdapter);
		payeeList.setOnItemClickListener(new PayeeItemClickListener(this));

		scheduleAdapter = new PaymentScheduleAdapter(getActivity(), scheduledPayments);
		final ListView scheduledList = (ListView) findView(R.id.scheduledPaymentList);
		scheduledList.setAdapter(scheduleAdapter);
		scheduledList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openScheduledPayments(scheduleAdapter.getItem(position).getPaymentId());
			}
		});

		findView(R.id.payeeNameSortHeader).setOnClickListener(this);
		findView(R.id.lastPaymentSortHeader).setOnClickListener(this);
		findView(R.id.viewAllScheduledButton).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppSession.getInstance().registerListener(BILL_PAY_LISTENER_KEY, this);
		showPayees();
		showScheduledPayments();
		if (!loaded)
		{
			// Payees and payments change on other screens, so a new bill-pay screen asks for both;
			// what the session holds shows meanwhile.
			loaded = true;
			sendRequest(new PayeeInfoObj(), getPayeeContainer() == null);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		final AppSession session = AppSession.getInstance();
		if (session.getListener(BILL_PAY_LISTENER_KEY) == this)
		{
			session.removeListener(BILL_PAY_LISTENER_KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("KEY_SORT_BY_NAME", sortByName);
		outState.putBoolean("KEY_LOADED", loaded);
	}

	@Override
	public void handleNextStep()
	{
		switch (AppSession.getInstance().currentRequestType)
		{
		case 1012:
			showPayees();
			final ScheduleInfoObj schedule = new ScheduleInfoObj();
			sendRequest(schedule, getScheduledContainer() == null);
			break;
		case 1009:
			showScheduledPayments();
			if (AppSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName()) == null)
			{
				sendRequest(new FundingAccountInfoObj(), false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleServiceError(Message msg)
	{
		final int requestType = AppSession.getInstance().currentRequestType;
		final ErrorDataContainer error = msg.arg1 == 2008 ? AppSession.getInstance().getErrorContainer(msg.arg2) : null;
		if ((requestType == 1012 || requestType == 1009) && error != null && NOT_ENROLLED.equals(error.getErrorCode()))
		{
			launchActivity(new Intent(context, BillPayRegistrationActivity.class), true);
		}
		else if (requestType == 1015)
		{
			// The scheduling screen loads the funding accounts itself when they are missing.
			AppSession.getInstance().removeDataContainer(FundingAccountDataContainer.class.getName());
		}
		else
		{
			super.handleServiceError(msg);
		}
	}

	private PayeeDataContainer getPayeeContainer()
	{
		return (PayeeDataContainer) AppSession.getInstance().getDataContainer(PayeeDataContainer.class.getName());
	}

	private ScheduledBillDataContainer getScheduledContainer()
	{
		return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(
				ScheduledBillDataContainer.class.getName());
	}

	/**
	 * The session's payees, in the chosen order; the header of the sort column is marked.
	 */
	private void showPayees()
	{
		final PayeeDataContainer container = getPayeeContainer();
		payees.clear();
		if (container != null && container.getPayeeList() != null)
		{
			payees.addAll(container.getPayeeList());
		}
		payeeAdapter.sorted = sortByName;
		if (sortByName)
		{
			payeeAdapter.sort(new PayeeNameComparator(this));
		}
		else
		{
			payeeAdapter.sort(new PayeeLastPaymentComparator(this));
		}
		payeeAdapter.notifyDataSetChanged();
		findView(R.id.payeeNameSortHeader).setBackgroundResource(
				sortByName ? R.drawable.listitemsortbackground : R.drawable.listitemdefaultbackground);
		findView(R.id.lastPaymentSortHeader).setBackgroundResource(
				sortByName ? R.drawable.listitemdefaultbackground : R.drawable.listitemsortbackground);
		findView(R.id.noPayeesView).setVisibility(container != null && payees.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The session's scheduled payments, by status, then date, payee and amount.
	 */
	private void showScheduledPayments()
	{
		final ScheduledBillDataContainer container = getScheduledContainer();
		scheduledPayments.clear();
		if (container != null && container.getPaymentList() != null)
		{
			scheduledPayments.addAll(container.getPaymentList());
		}
		scheduleAdapter.sort(new PaymentStatusComparator(this));
		scheduleAdapter.notifyDataSetChanged();
		final boolean empty = container != null && scheduledPayments.isEmpty();
		findView(R.id.noScheduledView).setVisibility(empty ? View.VISIBLE : View.GONE);
		findView(R.id.viewAllScheduledButton).setVisibility(scheduledPayments.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The payee tapped in the list: its scheduling screen opens in place of this one.
	 */
	void fillNumberPad(AdapterView<?> parent, int position)
	{
		final Payee payee = (Payee) parent.getItemAtPosition(position);
		// The payee and its last payment ("payeeLastTransactionDate", "payeeLastTransactionAmount").
		final Intent intent = SchedulePaymentActivity.newIntent(context, payee);
		intent.putExtra("Defualt Funding Account", getDefaultFundingAccountId());
		launchActivity(intent, true);
	}

	/**
	 * Id of the funding account marked default, or null while the accounts are not loaded.
	 */
	private static String getDefaultFundingAccountId()
	{
		final FundingAccountDataContainer container = (FundingAccountDataContainer) AppSession.getInstance()
				.getDataContainer(FundingAccountDataContainer.class.getName());
		if (container == null || container.getList() == null || container.getList().isEmpty())
		{
			return null;
		}
		final FundingAccount account = container.getList().get(container.getDefaultAccountPosition());
		return account.getFundingAccId();
	}

	/**
	 * All scheduled payments, with the one of this id (if any) opened.
	 */
	private void openScheduledPayments(String paymentId)
	{
		final Intent intent = new Intent(context, PaymentDetailActivity.class);
		intent.putExtra("IS COME FROM BILL PAY", false);
		if (paymentId != null)
		{
			intent.putExtra("PAYMENT ID FOR DETAIL", paymentId);
		}
		if (AppSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName()) == null)
		{
			intent.putExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT", true);
		}
		launchActivity(intent, true);
	}

	@Override
	public void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.payeeNameSortHeader || id == R.id.lastPaymentSortHeader)
		{
			sortByName = id == R.id.payeeNameSortHeader;
			showPayees();
		}
		else if (id == R.id.viewAllScheduledButton)
		{
			openScheduledPayments(null);
		}
	}

	/**
	 * The header shows view scheduled and view/add payee; the menu's other action views belong to
	 * other screens.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		addActionViews(menu, inflater, R.id.view_scheduled_actionview, R.id.view_addpayee_actionview);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Adds the bill-pay action views (menu billpay_tab_actions) to the header menu, showing those
	 * with the given ids. Each view takes its item's id, which it reports when tapped.
	 */
	static void addActionViews(Menu menu, MenuInflater inflater, int... shownIds)
	{
		// The menu orders its items, so the added ones are told apart from the screen's own.
		final Set<MenuItem> before = new HashSet<MenuItem>();
		for (int i = 0; i < menu.size(); i++)
		{
			before.add(menu.getItem(i));
		}
		inflater.inflate(R.menu.billpay_tab_actions, menu);
		for (int i = 0; i < menu.size(); i++)
		{
			final MenuItem item = menu.getItem(i);
			if (before.contains(item))
			{
				continue;
			}
			if (item.getActionView() != null)
			{
				item.getActionView().setId(item.getItemId());
			}
			boolean shown = false;
			for (int id : shownIds)
			{
				shown |= id == item.getItemId();
			}
			item.setVisible(shown);
		}
	}

	@Override
	public boolean onActionViewClicked(int id)
	{
		if (id == R.id.view_scheduled_actionview || id == R.id.show_all_scheduled_actionview)
		{
			openScheduledPayments(null);
			return true;
		}
		if (id == R.id.view_addpayee_actionview)
		{
			startActivity(new Intent(context, AddPayeeActivity.class));
			return true;
		}
		return false;
	}

	@Override
	public boolean onLayoutActionClicked(int id)
	{
		return onActionViewClicked(id);
	}

	@Override
	public void onActionViewDismissed(int id)
	{
	}
}
