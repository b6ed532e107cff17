package com.banking.tab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.BillPayRegistrationActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.controller.BaseFragment;
import com.banking.listeners.FragmentHost;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.CancelPaymentInfoObj;
import com.banking.model.request.beans.FundingAccountInfoObj;
import com.banking.model.request.beans.ScheduleInfoObj;
import com.banking.session.AppSession;
import com.banking.tab.listeners.ActionViewListener;
import com.banking.tab.payments.PaymentDetailAdapter;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Tablet list of scheduled payments: all of them, or one payee's when the scheduling screen sent
 * "IS COME FROM BILL PAY" with "PAYEE ID FOR DETAIL". The columns sort (0 send-on, 1 deliver-by,
 * 2 payee, 3 confirmation, 4 amount; a second tap turns the order round), tapping a date opens the
 * row to show the funding account, and each scheduled payment can be cancelled (1010), after which
 * its row leaves the list.
 */
public class PaymentDetailFragmentTab extends BaseFragment implements View.OnClickListener, ActionViewListener
{
	/** 1 = the comparators' own order; any other value turns it round. */
	static int sortDirection = -1;

	/** True when the date column shown, and the tie-breaks, use the deliver-by date. */
	boolean useSecondaryDate;

	private static final int DIALOG_CANCEL_PAYMENT = 104;

	/** The user is not enrolled in bill pay. */
	private static final String NOT_ENROLLED = "25401";

	/** Header ids by sort column. */
	private static final int[] SORT_HEADERS = {R.id.sortSendOnHeader, R.id.sortDeliverByHeader, R.id.sortPayeeHeader,
			R.id.sortConfirmationHeader, R.id.sortAmountHeader};

	private final List<Payment> payments = new ArrayList<Payment>();

	private PaymentDetailAdapter adapter;

	private int sortColumn;

	/** Only this payee's payments show (the scheduling screen sent it). */
	private String payeeId;

	/** The payment opened at the start. */
	private String openPaymentId;

	/** The payment the cancel dialog asks about. */
	private String cancelPaymentId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		useSecondaryDate = BusinessDateUtils.isDeliverByDateEnabled();
		final Intent intent = getIntent();
		if (intent.getBooleanExtra("IS COME FROM BILL PAY", false))
		{
			payeeId = intent.getStringExtra("PAYEE ID FOR DETAIL");
		}
		openPaymentId = intent.getStringExtra("PAYMENT ID FOR DETAIL");
		sortColumn = useSecondaryDate ? 1 : 0;
		sortDirection = naturalDirection(sortColumn);
		if (savedInstanceState != null)
		{
			payeeId = savedInstanceState.getString("KEY_PAYEE_ID");
			sortColumn = savedInstanceState.getInt("KEY_SORT_COLUMN", sortColumn);
			sortDirection = savedInstanceState.getInt("KEY_SORT_DIRECTION", sortDirection);
			cancelPaymentId = savedInstanceState.getString("KEY_CANCEL_PAYMENT_ID");
			openPaymentId = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.payment_detail_fragment_tab, container, false);
		adapter = new PaymentDetailAdapter(getActivity(), payments);
		// Rows take the listener when they are made, so it is set before the list has rows.
		adapter.clickListener = this;
		((ListView) findView(R.id.paymentDetailList)).setAdapter(adapter);
		for (int id : SORT_HEADERS)
		{
			findView(id).setOnClickListener(this);
		}
		// With deliver-by dates only, the send-on column stays empty; its header keeps the space.
		findView(R.id.sortSendOnHeader).setVisibility(useSecondaryDate ? View.INVISIBLE : View.VISIBLE);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		showHeader();
		showPayments();
		if (getScheduledContainer() == null)
		{
			sendRequest(new ScheduleInfoObj(), true);
		}
		else
		{
			loadFundingAccounts();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("KEY_PAYEE_ID", payeeId);
		outState.putInt("KEY_SORT_COLUMN", sortColumn);
		outState.putInt("KEY_SORT_DIRECTION", sortDirection);
		outState.putString("KEY_CANCEL_PAYMENT_ID", cancelPaymentId);
	}

	/**
	 * The scheduling screen asked for the funding accounts when it had none.
	 */
	private void loadFundingAccounts()
	{
		if (getIntent().getBooleanExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT", false)
				&& AppSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName()) == null)
		{
			sendRequest(new FundingAccountInfoObj(), false);
		}
	}

	/**
	 * One payee's list has the payee's name and account number under the title; all payments a title of their own.
	 */
	private void showHeader()
	{
		if (!(getActivity() instanceof FragmentHost))
		{
			return;
		}
		final FragmentHost host = (FragmentHost) getActivity();
		if (payeeId != null)
		{
			final String account = AppUtils.formatAccountNumber(getIntent().getStringExtra("payeeAcc"));
			host.setHeader(getIntent().getStringExtra("payeeName"),
					account.length() == 0 ? null : getString(R.string.bracket_account_number_txt, account));
		}
		else
		{
			host.setScreenTitle(R.string.billpay_scheduled_header);
		}
	}

	private static ScheduledBillDataContainer getScheduledContainer()
	{
		return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(
				ScheduledBillDataContainer.class.getName());
	}

	/**
	 * The session's scheduled payments (the payee's, or all), in the chosen column's order.
	 */
	private void showPayments()
	{
		final ScheduledBillDataContainer container = getScheduledContainer();
		payments.clear();
		if (container != null && container.getPaymentList() != null)
		{
			for (Payment payment : container.getPaymentList())
			{
				if (payeeId == null || payeeId.equals(payment.getPayeeId()))
				{
					payments.add(payment);
				}
			}
		}
		sortPayments();
		if (openPaymentId != null)
		{
			for (int i = 0; i < payments.size(); i++)
			{
				if (openPaymentId.equals(payments.get(i).getPaymentId()))
				{
					adapter.selectedPosition = i;
					((ListView) findView(R.id.paymentDetailList)).setSelection(i);
				}
			}
			openPaymentId = null;
		}
		final TextView empty = (TextView) findView(R.id.noScheduledPaymentsView);
		empty.setVisibility(container != null && payments.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void sortPayments()
	{
		final Payment open = adapter.selectedPosition >= 0 && adapter.selectedPosition < payments.size()
				? payments.get(adapter.selectedPosition) : null;
		adapter.sortColumn = sortColumn;
		adapter.sort(getComparator(sortColumn));
		// The opened payment stays open wherever the sort puts it.
		adapter.selectedPosition = open == null ? -1 : payments.indexOf(open);
		adapter.notifyDataSetChanged();
		for (int column = 0; column < SORT_HEADERS.length; column++)
		{
			findView(SORT_HEADERS[column]).setBackgroundResource(
					column == sortColumn ? R.color.sort_column_background_color : R.color.white);
		}
	}

	private Comparator<Payment> getComparator(int column)
	{
		switch (column)
		{
		case 1:
			return new PaymentSecondaryDateComparator(this);
		case 2:
			return new PaymentCombinedDateComparator(this);
		case 3:
			return new PaymentConfirmationComparator(this);
		case 4:
			return new PaymentAmountDateComparator(this);
		default:
			return new PaymentPrimaryDateComparator(this);
		}
	}

	/**
	 * The direction a column starts in: the comparators' own order (1) for payees, A to Z; turned
	 * round (-1) for dates (soonest first), confirmation numbers (ascending) and amounts (largest
	 * first).
	 */
	private static int naturalDirection(int column)
	{
		return column == 2 ? 1 : -1;
	}

	/**
	 * Smaller amount first; an unreadable amount counts as 0.
	 */
	static int compareByAmount(Payment first, Payment second)
	{
		return Double.compare(toAmount(first.getAmount()), toAmount(second.getAmount()));
	}

	private static double toAmount(String amount)
	{
		try
		{
			return Double.parseDouble(amount.trim());
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}

	/**
	 * Payee name (in the payee list's order), then the payee's account number.
	 */
	static int comparePayments(Payment first, Payment second)
	{
		final int result = AppUtils.compare(first.getPayeeName(), second.getPayeeName(), BillPayFragmentTab.collator);
		return result != 0 ? result : AppUtils.compare(AppUtils.normalizeAccountNumber(first.getPayeeAccountNumber()),
				AppUtils.normalizeAccountNumber(second.getPayeeAccountNumber()), BillPayFragmentTab.collator);
	}

	/**
	 * The payment's date: which 1 the payment (send-on) date, 2 the deliver-by date. With deliver-by
	 * dates only, the payment date is the deliver-by date the list shows. Never null.
	 */
	static Date getDate(PaymentDetailFragmentTab tab, Payment payment, int which)
	{
		return tab.getDate(payment, which);
	}

	private Date getDate(Payment payment, int which)
	{
		Date date = null;
		if (which == 2 && !BusinessDateUtils.isDeliverByDateEnabled())
		{
			date = DateFormatter.parseDate(payment.getExpectedDeliveryDate());
		}
		if (date == null)
		{
			date = DateFormatter.parseDate(payment.getPaymentDate());
		}
		return date == null ? new Date(0) : date;
	}

	@Override
	public void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.btn_cancelEmptyView)
		{
			cancelPaymentId = (String) view.getTag(R.id.btn_cancelEmptyView);
			showDialog(DIALOG_CANCEL_PAYMENT);
		}
		else if (id == R.id.sendOnParentLayout || id == R.id.deliverByParentLayout)
		{
			final int position = (Integer) view.getTag();
			adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
			adapter.notifyDataSetChanged();
		}
		else
		{
			for (int column = 0; column < SORT_HEADERS.length; column++)
			{
				if (SORT_HEADERS[column] == id)
				{
					sortDirection = column == sortColumn ? (sortDirection == 1 ? -1 : 1) : naturalDirection(column);
					sortColumn = column;
					sortPayments();
				}
			}
		}
	}

	/**
	 * 104: asks whether to cancel the payment whose cancel button was tapped.
	 */
	@Override
	protected Dialog createDialog(int id)
	{
		if (id != DIALOG_CANCEL_PAYMENT)
		{
			return super.createDialog(id);
		}
		return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()))
				.setTitle(R.string.AlertTitle_Confirmation).setMessage(R.string.billpay_tab_cancel_confirmation)
				.setPositiveButton(R.string.AlertButton_Yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						cancelPayment();
					}
				}).setNegativeButton(R.string.AlertButton_No, null).create();
	}

	void cancelPayment()
	{
		if (cancelPaymentId != null)
		{
			final CancelPaymentInfoObj info = new CancelPaymentInfoObj();
			info.setPayment(cancelPaymentId);
			submitRequest(info);
		}
	}

	@Override
	public void handleNextStep()
	{
		switch (AppSession.getInstance().currentRequestType)
		{
		case 1009:
			showPayments();
			loadFundingAccounts();
			break;
		case 1010:
			removePayment(cancelPaymentId);
			cancelPaymentId = null;
			break;
		default:
			break;
		}
	}

	/**
	 * The cancelled payment leaves the session's list and this one.
	 */
	private void removePayment(String paymentId)
	{
		final ScheduledBillDataContainer container = getScheduledContainer();
		if (container != null && container.getPaymentList() != null)
		{
			for (int i = container.getPaymentList().size() - 1; i >= 0; i--)
			{
				if (paymentId != null && paymentId.equals(container.getPaymentList().get(i).getPaymentId()))
				{
					container.getPaymentList().remove(i);
				}
			}
		}
		adapter.selectedPosition = -1;
		showPayments();
	}

	@Override
	public void handleServiceError(Message msg)
	{
		final int requestType = AppSession.getInstance().currentRequestType;
		final ErrorDataContainer error = msg.arg1 == 2008 ? AppSession.getInstance().getErrorContainer(msg.arg2) : null;
		if (requestType == 1009 && error != null && NOT_ENROLLED.equals(error.getErrorCode()))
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

	/**
	 * Back returns to the payee's scheduling screen when it sent this one, else to bill pay.
	 */
	@Override
	public boolean onBackPressed()
	{
		final Intent from = getIntent();
		final Intent intent;
		if (from.getBooleanExtra("IS COME FROM BILL PAY", false) && from.getStringExtra("PAYEE ID FOR DETAIL") != null)
		{
			intent = new Intent(context, SchedulePaymentActivity.class);
			intent.putExtra(SchedulePaymentActivity.KEY_PAYEE_ID, from.getStringExtra("PAYEE ID FOR DETAIL"));
			intent.putExtra(SchedulePaymentActivity.KEY_PAYEE_NAME, from.getStringExtra("payeeName"));
			intent.putExtra(SchedulePaymentActivity.KEY_PAYEE_ACCOUNT, from.getStringExtra("payeeAcc"));
			intent.putExtra("payeeLastTransactionDate", from.getStringExtra("payeeLastTransactionDate"));
			intent.putExtra("payeeLastTransactionAmount", from.getStringExtra("payeeLastTransactionAmount"));
			intent.putExtra("Defualt Funding Account", from.getStringExtra("Defualt Funding Account"));
		}
		else
		{
			intent = new Intent(context, BillPayActivity.class);
		}
		launchActivity(intent, true);
		return true;
	}

	/**
	 * One payee's list offers "show all scheduled"; the menu's other action views belong to other
	 * screens.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (payeeId != null)
		{
			BillPayFragmentTab.addActionViews(menu, inflater, R.id.show_all_scheduled_actionview);
		}
		else
		{
			BillPayFragmentTab.addActionViews(menu, inflater);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onActionViewClicked(int id)
	{
		if (id == R.id.show_all_scheduled_actionview)
		{
			payeeId = null;
			adapter.selectedPosition = -1;
			showHeader();
			showPayments();
			if (getActivity() != null)
			{
				getActivity().supportInvalidateOptionsMenu();
			}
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
