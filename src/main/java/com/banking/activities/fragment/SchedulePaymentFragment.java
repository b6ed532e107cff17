package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.adapters.FundingAccountAdapter;
import com.banking.components.AppRater;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseRequestFragment;
import com.banking.listeners.RatingListener;
import com.banking.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.ScheduledPaymentDataContainer;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.model.datacontainer.payee.PayeeDataContainer;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.model.request.beans.BusinessDateInfoObj;
import com.banking.model.request.beans.FundingAccountInfoObj;
import com.banking.model.request.beans.PaymentInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Scheduling a payment to one payee on a phone, and the base of the tablet screen
 * (SchedulePaymentFragmentTab), which replaces the views through the protected hooks.
 * <p>
 * The payee's business dates (1016) and then the funding accounts (1015) are loaded when missing.
 * Schedule checks the form and asks for confirmation (showConfirmation); the payments waiting for
 * it are AppSession.billPayInfoLists, so the next submitPayment sends them (1011). On a phone the
 * payment made then shows in PaymentDetailActivity. Dialogs: 1 app rating, 100 date picker, 103
 * confirmation, 105 payment not sent (retry), 106 funding accounts.
 */
public class SchedulePaymentFragment extends BaseRequestFragment
		implements RatingListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
	/** The chosen funding account; shared by the phone and tablet screens. */
	protected static String fundingAccountId;
	protected static String fundingAccountNumber;
	protected static String fundingNickName;

	/** Text the tablet calendar gives with a chosen date. */
	public static String selectedTimeText;

	/** Local-midnight millis of the chosen payment date; -1 for none. */
	public long selectedDateMillis = -1;

	protected String payeeId;
	protected String payeeName;
	protected String payeeAccount;
	protected String payeeNickname;

	/** True once a funding account is chosen; selectedIndex is its position in fundingAccounts. */
	protected boolean selectionMade;
	protected int selectedIndex = -1;
	protected List<FundingAccount> fundingAccounts;

	EditText amountField;
	EditText dateField;
	TextView dateStatusText;
	boolean amountEditing;

	/** True once this payee's business dates arrived. */
	private boolean datesLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.schedule_payment_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupViews(savedInstanceState);
		loadFundingAccounts();
		datesLoaded = savedInstanceState != null && BusinessDateUtils.getBusinessDates() != null;
		loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("SELECTED_DATE", selectedDateMillis);
		outState.putBoolean("SELECTION_MADE", selectionMade);
		outState.putInt("SELECTED_INDEX", selectedIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The payee from the intent (SchedulePaymentActivity's extras) and, after recreation, the date
	 * and account chosen before. A new screen starts with no funding account and nothing pending.
	 */
	protected void initState(Bundle savedInstanceState)
	{
		final Intent intent = getIntent();
		payeeId = intent.getStringExtra(SchedulePaymentActivity.KEY_PAYEE_ID);
		payeeName = intent.getStringExtra(SchedulePaymentActivity.KEY_PAYEE_NAME);
		payeeAccount = intent.hasExtra(SchedulePaymentActivity.KEY_PAYEE_ACCOUNT)
				? intent.getStringExtra(SchedulePaymentActivity.KEY_PAYEE_ACCOUNT) : "";
		setPayeeNickname(intent.getStringExtra(SchedulePaymentActivity.KEY_PAYEE_NICKNAME));
		if (savedInstanceState == null)
		{
			selectedDateMillis = -1;
			fundingAccountId = null;
			fundingAccountNumber = null;
			fundingNickName = null;
			clearPendingState();
		}
		else
		{
			selectedDateMillis = savedInstanceState.getLong("SELECTED_DATE", -1);
			selectionMade = savedInstanceState.getBoolean("SELECTION_MADE");
			selectedIndex = savedInstanceState.getInt("SELECTED_INDEX", -1);
		}
	}

	/**
	 * The phone form: payee, amount, date (picker dialog 100), funding account (dialog 106).
	 */
	protected void setupViews(Bundle savedInstanceState)
	{
		initState(savedInstanceState);
		setViewState(0);
		((TextView) findView(R.id.txt_payeeName)).setText(payeeName);
		((TextView) findView(R.id.txt_payeeAccount)).setText(payeeAccount);
		((TextView) findView(R.id.txt_dateLabel))
				.setText(BusinessDateUtils.isDeliverByDateEnabled() ? R.string.calender_deliver_by : R.string.calendar_send_on);
		amountField = (EditText) findView(R.id.edt_amount);
		dateField = (EditText) findView(R.id.edt_date);
		dateStatusText = (TextView) findView(R.id.txt_dateStatus);
		findView(R.id.amount_row).setOnClickListener(new AmountFieldFocusListener(this));
		final SchedulePaymentAmountListener datePicker = new SchedulePaymentAmountListener(this);
		findView(R.id.date_row).setOnClickListener(datePicker);
		final GestureDetector dateGestures = new GestureDetector(context, new AmountGestureListener(this));
		dateField.setOnTouchListener((view, event) -> dateGestures.onTouchEvent(event));
		findView(R.id.btn_retry).setOnClickListener(new SchedulePaymentRetryListener(this));
		findView(R.id.btn_SchedulePayment).setOnClickListener(this);
		refreshCalendar();
	}

	protected void setPayeeNickname(String name)
	{
		payeeNickname = name;
	}

	/**
	 * Asks for what the form lacks: this payee's business dates, then the funding accounts.
	 */
	void loadData()
	{
		if (!datesLoaded)
		{
			final BusinessDateInfoObj dates = new BusinessDateInfoObj();
			dates.setPayeeId(payeeId);
			sendRequest(dates, true);
		}
		else if (AppSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName()) == null)
		{
			sendRequest(new FundingAccountInfoObj(), true);
		}
	}

	/**
	 * The retry button after the business dates could not be loaded.
	 */
	void retry()
	{
		findView(R.id.btn_retry).setVisibility(View.GONE);
		loadData();
	}

	/**
	 * Tapping the funding account row while the accounts are missing loads them again.
	 */
	static void refreshSchedulePayment(SchedulePaymentFragment fragment)
	{
		fragment.sendRequest(new FundingAccountInfoObj(), true);
	}

	/**
	 * Sends again the payment that could not be sent (dialog 105).
	 */
	static void retrySchedulePayment(SchedulePaymentFragment fragment)
	{
		fragment.submitPayments(fragment.buildPayments());
	}

	/**
	 * The funding account is chosen; its id, number and nickname are already in the static fields.
	 */
	static void applyFundingAccount(SchedulePaymentFragment fragment, FundingAccount account)
	{
		fragment.selectionMade = true;
		fragment.selectedIndex = fragment.fundingAccounts.indexOf(account);
		((TextView) fragment.findView(R.id.txt_fundingAccount))
				.setText(fragment.getString(R.string.billpay_account_line, fundingNickName, fundingAccountNumber));
		fragment.findView(R.id.funding_row).setOnClickListener(fragment);
		fragment.validateForm();
	}

	/**
	 * Shows the funding accounts of the session, choosing the default one first; without them
	 * the row offers to load them.
	 */
	protected void loadFundingAccounts()
	{
		final FundingAccountDataContainer accounts =
				(FundingAccountDataContainer) AppSession.getInstance().getDataContainer(FundingAccountDataContainer.class.getName());
		if (accounts == null || accounts.getList().isEmpty())
		{
			((TextView) findView(R.id.txt_fundingAccount)).setText(R.string.billpay_funding_unavailable);
			findView(R.id.funding_row).setOnClickListener(new SchedulePaymentRefreshListener(this));
			validateForm();
			return;
		}
		fundingAccounts = accounts.getList();
		if (!selectionMade || selectedIndex < 0 || selectedIndex >= fundingAccounts.size())
		{
			selectedIndex = accounts.getDefaultAccountPosition();
		}
		final FundingAccount account = fundingAccounts.get(selectedIndex);
		fundingAccountId = account.getFundingAccId();
		fundingAccountNumber = AppUtils.maskAccountNumber(account.getProviderAccountNumber());
		fundingNickName = account.getNickName();
		applyFundingAccount(this, account);
	}

	protected void refreshCalendar()
	{
		applyBusinessDates();
	}

	/**
	 * Once the business dates are there, the date chosen (or else the first business date) is
	 * shown as if picked.
	 */
	protected void applyBusinessDates()
	{
		final TreeMap<Long, BusinessDate> dates = BusinessDateUtils.getBusinessDates();
		if (dates == null)
		{
			return;
		}
		final Calendar day = Calendar.getInstance();
		day.setTimeInMillis(BusinessDateUtils.isValidDate(getSelectedDate()) ? selectedDateMillis : dates.firstKey());
		new SchedulePaymentDateSetListener(this).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
	}

	void resetDateMessage()
	{
		dateStatusText.setText("");
	}

	/**
	 * A business day was picked: with send-on dates shown, the day it arrives is told.
	 */
	void onValidDateSelected()
	{
		dateField.setError(null);
		final BusinessDate date = getBusinessDate();
		if (date != null && BusinessDateUtils.getDisplayMode() == 1)
		{
			dateStatusText.setText(getString(R.string.billpay_deliver_by_date, DateFormatter.formatDate(date.getExpectedDeliveryDate())));
		}
	}

	void showDateAlert(String message)
	{
		showAlert(message, R.string.AlertTitle_Error);
	}

	/**
	 * Schedule is enabled with a business day and a funding account chosen.
	 */
	void validateForm()
	{
		final View button = findView(R.id.btn_SchedulePayment);
		if (button != null)
		{
			button.setEnabled(BusinessDateUtils.isValidDate(getSelectedDate()) && fundingAccountId != null);
		}
	}

	/**
	 * Empties the amount and goes back to the first business date.
	 */
	void resetForm()
	{
		amountField.setText("");
		selectedDateMillis = -1;
		clearPendingState();
		refreshCalendar();
	}

	protected Date getSelectedDate()
	{
		return selectedDateMillis == -1 ? null : new Date(selectedDateMillis);
	}

	/**
	 * The business date of the chosen day; null when there is none.
	 */
	protected BusinessDate getBusinessDate()
	{
		final TreeMap<Long, BusinessDate> dates = BusinessDateUtils.getBusinessDates();
		return dates == null ? null : dates.get(selectedDateMillis);
	}

	/**
	 * The amount typed, without currency symbol and grouping, e.g. "1234.50".
	 */
	protected String getEnteredAmount()
	{
		return amountField.getText().toString().replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
	}

	/**
	 * Schedule and the confirmation's "Make payment": the first call checks the form and asks for
	 * confirmation, the call that confirms sends the payment.
	 */
	public void submitPayment()
	{
		final List<List<BillPayBaseInfoObj>> pending = AppSession.getInstance().billPayInfoLists;
		if (pending != null)
		{
			clearPendingState();
			submitPayments(pending);
		}
		else if (checkPayment())
		{
			AppSession.getInstance().billPayInfoLists = buildPayments();
			showConfirmation();
		}
	}

	/**
	 * The amount within the bill-pay rules, a business day and a funding account; otherwise the
	 * user is told what is wrong.
	 */
	private boolean checkPayment()
	{
		final BillPayConfiguration.Rules rules = ConfigLoader.getConfiguration(BillPayConfiguration.class).getRules();
		double amount;
		try
		{
			amount = Double.parseDouble(getEnteredAmount());
		}
		catch (NumberFormatException e)
		{
			amount = 0;
		}
		if (!(amount >= rules.getMinimum()))
		{
			showAlert(getString(R.string.Invalid_ammount_filled, AppUtils.formatAmount(String.valueOf(rules.getMinimum()))),
					R.string.AlertTitle_Error);
		}
		else if (amount > rules.getMaximum())
		{
			showAlert(getString(R.string.Invalid_max_ammount_filled, AppUtils.formatAmount(String.valueOf(rules.getMaximum()))),
					R.string.AlertTitle_Error);
		}
		else if (!BusinessDateUtils.isValidDate(getSelectedDate()))
		{
			showAlert(BusinessDateUtils.getDateError(getSelectedDate()), R.string.AlertTitle_Error);
		}
		else if (fundingAccountId == null)
		{
			showAlert(R.string.AlertMessage_FundingAcc, R.string.AlertTitle_Error);
		}
		else
		{
			return true;
		}
		return false;
	}

	/**
	 * The payment of the form, as one batch of one request.
	 */
	List<List<BillPayBaseInfoObj>> buildPayments()
	{
		final PaymentInfoObj payment = new PaymentInfoObj();
		payment.setPayeeId(payeeId);
		payment.setFundingAccountId(fundingAccountId);
		payment.setAmount(new BigDecimal(getEnteredAmount()).setScale(2, RoundingMode.HALF_UP).toPlainString());
		payment.setPaymentDate(DateFormatter.formatRequestDate(getSelectedDate()));
		final List<BillPayBaseInfoObj> batch = new ArrayList<BillPayBaseInfoObj>();
		batch.add(payment);
		final List<List<BillPayBaseInfoObj>> payments = new ArrayList<List<BillPayBaseInfoObj>>();
		payments.add(batch);
		return payments;
	}

	protected void submitPayments(List<List<BillPayBaseInfoObj>> payments)
	{
		sendPayments(payments, true);
	}

	/**
	 * Sends every request of every batch.
	 */
	public void sendPayments(List<List<BillPayBaseInfoObj>> payments, boolean showProgress)
	{
		for (List<BillPayBaseInfoObj> batch : payments)
		{
			for (BillPayBaseInfoObj info : batch)
			{
				sendRequest(info, showProgress);
			}
		}
	}

	/**
	 * Nothing waits for confirmation any more.
	 */
	protected void clearPendingState()
	{
		AppSession.getInstance().billPayInfoLists = null;
	}

	protected void showConfirmation()
	{
		showDialog(103);
	}

	/**
	 * The confirmation number of the payment just made; "" when there is none.
	 */
	protected String getConfirmationNumber()
	{
		final ScheduledBillDataContainer made =
				(ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(ScheduledPaymentDataContainer.class.getName());
		return made == null || made.getPaymentList().isEmpty() ? "" : made.getPaymentList().get(0).getConfirmationNumber();
	}

	/**
	 * The payment was made: the lists of the bill-pay home are stale, and the payment shows.
	 */
	public void onPaymentCompleted()
	{
		AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
		AppSession.getInstance().removeDataContainer(PayeeDataContainer.class.getName());
		launchActivity(new Intent(context, PaymentDetailActivity.class), true);
	}

	@Override
	public void handleNextStep()
	{
		final int type = AppSession.getInstance().currentRequestType;
		if (type == 1011)
		{
			onPaymentCompleted();
			return;
		}
		if (type == 1016)
		{
			datesLoaded = true;
		}
		onDataChanged(type);
		if (type == 1016)
		{
			loadData();
		}
	}

	/**
	 * A request's reply is in the session: 1016 business dates, 1015 funding accounts.
	 */
	protected void onDataChanged(int flag)
	{
		if (flag == 1016)
		{
			refreshCalendar();
		}
		else if (flag == 1015)
		{
			loadFundingAccounts();
		}
	}

	@Override
	public void handleServiceError(Message msg)
	{
		if (msg.arg2 == 1011 && (msg.arg1 == 2007 || msg.arg1 == 2016))
		{
			showDialog(105);
			return;
		}
		final View retry = findView(R.id.btn_retry);
		if (msg.arg2 == 1016 && retry != null)
		{
			retry.setVisibility(View.VISIBLE);
		}
		super.handleServiceError(msg);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_SchedulePayment:
			submitPayment();
			break;
		case R.id.funding_row:
			showDialog(106);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * "Make payment" of the confirmation (dialog 103).
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		submitPayment();
	}

	/**
	 * The confirmation closed: a payment not confirmed is dropped.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		clearPendingState();
	}

	@Override
	protected Dialog createDialog(int id)
	{
		final Context dialogContext = DeviceUtils.getDialogContext(getActivity());
		switch (id)
		{
		case 1:
			return AppRater.getInstance(context).dialog;
		case 100:
			final Calendar day = Calendar.getInstance();
			if (selectedDateMillis != -1)
			{
				day.setTimeInMillis(selectedDateMillis);
			}
			final DatePickerDialog picker = new DatePickerDialog(dialogContext, new SchedulePaymentDateSetListener(this),
					day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			final TreeMap<Long, BusinessDate> dates = BusinessDateUtils.getBusinessDates();
			if (dates != null)
			{
				picker.getDatePicker().setMinDate(dates.firstKey());
				picker.getDatePicker().setMaxDate(dates.lastKey());
			}
			return picker;
		case 103:
			final AlertDialog confirm = new AlertDialog.Builder(dialogContext).setTitle(R.string.AlertTitle_Confirmation)
					.setMessage(getString(R.string.billpay_confirm_message, AppUtils.formatAmount(getEnteredAmount()), payeeName,
							getString(R.string.billpay_account_line, fundingNickName, fundingAccountNumber),
							DateFormatter.formatDate(getSelectedDate(), "EEE, MMM d")))
					.setPositiveButton(R.string.Btn_Make_Payment, this).setNegativeButton(R.string.cancel, null).create();
			confirm.setOnDismissListener(this);
			return confirm;
		case 105:
			return new AlertDialog.Builder(dialogContext).setTitle(R.string.AlertTitle_Sorry)
					.setMessage(R.string.billpay_payment_not_sent)
					.setPositiveButton(R.string.billpay_retry, new SchedulePaymentCancelAndRetryListener(this))
					.setNegativeButton(R.string.cancel, new SchedulePaymentCancelListener(this)).create();
		case 106:
			final ListView list = new ListView(dialogContext);
			list.setAdapter(new FundingAccountAdapter(dialogContext, fundingAccounts));
			final AlertDialog accounts = new AlertDialog.Builder(dialogContext).setTitle(R.string.billpay_pay_from).setView(list)
					.setNegativeButton(R.string.cancel, null).create();
			list.setOnItemClickListener(new FundingAccountPickListener(this, accounts));
			return accounts;
		default:
			return super.createDialog(id);
		}
	}

	@Override
	public void onRatingDialogReady()
	{
		showDialog(1);
	}

	/**
	 * The rating dialog was closed without a choice.
	 */
	public void onDialogCancelled()
	{
	}

	@Override
	public boolean onBackPressed()
	{
		return handleBack();
	}

	/**
	 * Back key: true when the screen handled it. A phone just closes the screen.
	 */
	protected boolean handleBack()
	{
		return false;
	}

	/**
	 * The view of a payment made, for screens that show it in place; a phone shows
	 * PaymentDetailActivity instead and has none.
	 */
	protected View createSuccessView(Context context)
	{
		return null;
	}
}
