/*
 * Tablet screen for scheduling a bill payment to one payee. It reads the payee's last payment and
 * the default funding account from the intent, and fills the amount keypad, the send or deliver-by
 * calendar, the funding account spinner and the payee's scheduled-payment list. The typed amount,
 * popup and cancel state are restored when the screen is recreated. The Schedule button checks
 * that a date is picked and then calls submitPayment. showConfirmation opens a confirm popup
 * (popupId 2), and onPaymentCompleted switches it to the success view (popupId 1). popupId,
 * popupWindow, popupView and viewSwitcher are shared popup state: showPopup builds them, and
 * dismissPopup and onDestroy tear them down.
 */
package com.banking.tab.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.banking.activities.BillPayActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.fragment.SchedulePaymentFragment;
import com.banking.adapters.FundingSpinnerAdapter;
import com.banking.components.AppRater;
import com.banking.config.ConfigLoader;
import com.banking.controller.IFSActivityController;
import com.banking.listeners.CancelStateListener;
import com.banking.listeners.FragmentHost;
import com.banking.listeners.RatingListener;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.services.FundingAccountService;
import com.banking.session.AppSession;
import com.banking.tab.payments.SchedulePaymentDetailAdapter;
import com.banking.tab.components.CalculatorControl;
import com.banking.tab.components.MoneyControlTab;
import com.banking.tab.components.calendarcontrol.CalendarControl;
import com.banking.tab.listeners.ActionViewListener;
import com.banking.utils.AppUtils;
import com.banking.utils.BusinessDateUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulePaymentFragmentTab extends SchedulePaymentFragment
		implements CancelStateListener, RatingListener, ActionViewListener {

	/**
	 * Looked up only while null, so a repeated setupViews keeps the same amount field instance.
	 */
	private MoneyControlTab moneyControl;
	private CalendarControl calendarControl;
	/**
	 * Current popup id, as listed at showPopup. It is saved and restored with the instance state,
	 * so a recreated screen reopens the same popup.
	 */
	int popupId;
	/**
	 * Non-null only while a popup is shown or waiting for layout. dismissPopup and onDestroy null
	 * it before dismissing, which lets the dismiss listener tell a user dismissal from a teardown.
	 */
	PopupWindow popupWindow;
	private String lastTransactionAmount;
	private String lastTransactionDate;
	private String enteredBillAmount;
	/**
	 * Static, so it outlives this fragment instance. It is read from the intent only when there is
	 * no saved state, and it is passed on to PaymentDetailActivity.
	 */
	private static String defaultFundingAccount;
	/**
	 * True when deliver-by dates are in use. It picks the calendar label and is handed to the
	 * calendar control.
	 */
	private boolean postDateModel;
	/**
	 * True when popupId was restored as non-zero. showPopup then registers a PopupLayoutListener
	 * on the root view's layout pass instead of showing the window at once.
	 */
	boolean waitForLayout;
	/**
	 * Set by markCancelShowing and onCancelStateChanged, cleared by resetForm, and saved with the
	 * instance state. It decides whether the header offers cancel.
	 */
	boolean cancelShowing;
	View popupView;
	ViewSwitcher viewSwitcher;
	/**
	 * Set only by onPaymentCompleted, so only the switch to the success view right after a payment
	 * fades in.
	 */
	boolean animateNextPopup = false;
	/**
	 * The hosting activity when it implements FragmentHost, otherwise null.
	 */
	private FragmentHost activityListener;
	private Button schedulePaymentButton;

	/**
	 * Steps run in a fixed order. moneyControl must be found before the saved amount is written
	 * into it, and popupId and waitForLayout must be set before refreshViews calls showPopup.
	 */
	@Override
	protected final void setupViews(Bundle savedInstanceState) {

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/**
		 * Initiate the state for Capturing the screen state.
		 */
		initState(savedInstanceState);
		/**
		 * Check if the device have post date account then set the Post Date
		 * model.
		 */
		postDateModel = BusinessDateUtils.isDeliverByDateEnabled();

		CalculatorControl calculator = (CalculatorControl) findView(R.id.moneyControlTab);
		if (moneyControl == null) {
			moneyControl = (MoneyControlTab) findView(R.id.tfrAmntEditTxt);
		}
		// Both the amount field and the keypad's action button report back to this fragment.
		moneyControl.setMoneyControlListener(this);
		calculator.setActionButtonListener(this);
		calculator.setActionButtonText(AppUtils.getString(R.string.billpay_SchedulePayment));

		/**
		 * Get the Bill pay configuration to set the maximum amount for amount
		 * field for keypad.
		 */
		calculator.setMaxAmount(ConfigLoader.getConfiguration(BillPayConfiguration.class).getRules().getMaximum());

		// The separate Schedule button may be missing from the layout; when it is present, its
		// clicks reach onClick.
		schedulePaymentButton = (Button) findView(R.id.btn_SchedulePayment);
		if (schedulePaymentButton != null) {
			schedulePaymentButton.setText(AppUtils.getString(R.string.billpay_SchedulePayment));
			schedulePaymentButton.setOnClickListener(this);
		}

		/**
		 * Get all intent variables and based on the need set the UI accordingly
		 */
		if (savedInstanceState == null) {
			// A fresh start needs intent extras, since getExtras is dereferenced directly. It
			// begins with no popup and an empty amount.
			defaultFundingAccount = getIntent().getExtras().getString("Defualt Funding Account");
			popupId = 0;
			enteredBillAmount = "";
			moneyControl.clear();
		} else {
			// On recreation the popup id, typed amount and cancel flag come back under the same
			// keys onSaveInstanceState writes.
			popupId = savedInstanceState.getInt("CURRENT_POP_ID");
			enteredBillAmount = savedInstanceState.getString("CURRENT ENTERED BILL AMOUNT");
			cancelShowing = savedInstanceState.getBoolean("KEY_IS_CANCEL_SHOWING");
			moneyControl.setText(enteredBillAmount);
		}
		// These are read on every setup, with or without saved state, and updateRecentPayment
		// depends on them.
		lastTransactionAmount = getIntent().getExtras().getString("payeeLastTransactionAmount");
		lastTransactionDate = getIntent().getExtras().getString("payeeLastTransactionDate");

		/**
		 * A popup restored from a saved state is shown only after the root
		 * view has been laid out.
		 */
		if(popupId==0){
			waitForLayout = false;
		}else{
			waitForLayout = true;
		}
		/**
		 * Update the account numbers.
		 */
		payeeAccount = AppUtils.formatAccountNumber(payeeAccount);
		/**
		 * Check for xlarge check and set the Headers.
		 */
		TextView dateHeader = (TextView) findView(R.id.txt_dateHeader);
		TextView amountHeader = (TextView) findView(R.id.txt_amountHeader);

		// If the CheckForxLarge string comes back null, the date and amount column headers are
		// hidden.
		if (AppUtils.getString(R.string.CheckForxLarge) != null) {
			dateHeader.setText(R.string.DateHeader);
			amountHeader.setText(R.string.AmountHeader);
			dateHeader.setVisibility(View.VISIBLE);
			amountHeader.setVisibility(View.VISIBLE);
		} else {
			dateHeader.setVisibility(View.GONE);
			amountHeader.setVisibility(View.GONE);
		}

		/**
		 * Set cancel button.
		 */
		updateCancelButton();
		if (activityListener != null) {
			activityListener.setScreenTitle(R.string.billpay_newpayment);
		}
		// An empty formatted account leaves number empty, so the header shows just the payee name.
		// Otherwise the account is wrapped in the bracket_account_number_txt format.
		String number = AppUtils.formatAccountNumber(payeeAccount);
		if (!number.trim().equals("")) {

			number = AppUtils.getString(R.string.bracket_account_number_txt, number);
		}
		activityListener.setHeader(payeeName, number);
		setViewState(0);
		/** Refresh screen views. */
		refreshViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		FragmentActivity activity = getActivity();
		// The header's cancel action view (onCreateOptionsMenu).
		setHasOptionsMenu(true);

		/**
		 * Register the fragment list so that it can be triggered when it needs.Basically
		 * it will be used on action view.
		 */
		if (activity instanceof FragmentHost) {
			activityListener = (FragmentHost) activity;
		}
		if (activity instanceof IFSActivityController) {
			((IFSActivityController) activity).registerFragment(this, getId());
		}

		// Inflated with no parent, so the layout root's own layout parameters are not applied.
		// rootView is the anchor that showPopup later uses.
		View view = getThemedInflater(inflater).inflate(R.layout.schedule_payment_layout_tab, null);
		rootView = view;
		if (AppUtils.isKindleDevice()) {
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records the bill pay icon as the selected menu entry.
		PreferencesStore.putInt("currentSelectedMenuId", R.drawable.icons_bil_72_tab);
		// The same two keys are removed in onPause, so this registration lasts only while the
		// fragment is resumed.
		AppSession.getInstance().registerListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY, this);
		AppSession.getInstance().registerListener(FundingAccountService.FUNDING_ACCOUNT_LISTENER_KEY, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppSession.getInstance().removeListener(BillPayFragmentTab.BILL_PAY_LISTENER_KEY);
		AppSession.getInstance().removeListener(FundingAccountService.FUNDING_ACCOUNT_LISTENER_KEY);
	}

	/**
	 * Rebuilds the calendar, popup, scheduled list and recent payment. showPopup does nothing
	 * while popupId is 0.
	 */
	private void refreshViews() {
		setupCalendar();
		showPopup();
		updateScheduledList();
		updateRecentPayment();
	}
	/**
	 * Save the current state of the screen.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The amount is read from the field at save time, because enteredBillAmount otherwise
		// changes only on a Schedule click or a reset.
		enteredBillAmount = moneyControl.getText().toString();
		outState.putInt("CURRENT_POP_ID", popupId);
		outState.putString("CURRENT ENTERED BILL AMOUNT", enteredBillAmount);
		outState.putBoolean("KEY_IS_CANCEL_SHOWING", cancelShowing);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Puts larger amounts first because the arguments to Double.compare are swapped. For example,
	 * 50.00 against 20.00 gives compare(20, 50) = -1, so 50.00 sorts ahead. A null or unparsable
	 * amount on either side returns 0 and leaves the pair as equal.
	 */
	private static int compareAmounts(Payment lhs, Payment rhs) {
		try {
			if (lhs.getAmount() != null && rhs.getAmount() != null) {
				double lb = Double.parseDouble(lhs.getAmount());
				double rb = Double.parseDouble(rhs.getAmount());

				return Double.compare(rb, lb);
			}
		} catch (Exception ex) {
		}

		return 0;
	}

	/* Orders payments by payment date, then by amount. */
	static int compareByAmount(Payment lhs, Payment rhs) {
		Date rd = DateFormatter.parseDate(rhs.getPaymentDate());
		Date ld = DateFormatter.parseDate(lhs.getPaymentDate());

		// Earlier dates sort first. Both payment dates must parse to a non-null Date, since the
		// result is compared directly.
		int dif = ld.compareTo(rd);

		return dif == 0 ? compareAmounts(lhs, rhs) : dif;
	}

	@Override
	protected final void submitPayments(List<List<BillPayBaseInfoObj>> payments) {
		// Forwards with the same true flag that ConfirmPaymentListener passes.
		sendPayments(payments, true);
	}

	/**
	 * Passes the business dates and the selected date to the calendar.
	 */
	@Override
	protected final void applyBusinessDates() {
		calendarControl.setBusinessDates(BusinessDateUtils.getBusinessDates());

		// With no selected date, the calendar keeps whatever selection it already has.
		Date date = getSelectedDate();
		if (date != null) {
			calendarControl.setSelectedDate(date);
		}
	}

	@Override
	protected final void refreshCalendar() {
		setupCalendar();
	}

	/**
	 * Called from refreshViews and refreshCalendar. Each call looks up the calendar control again
	 * and attaches fresh date and error listeners.
	 */
	private void setupCalendar() {
		TextView label = (TextView) findView(R.id.selectDateView);
		if (label != null) {
			if (postDateModel) {

				label.setText(R.string.billpay_Selectdeliverdate);
			} else {
				label.setText(R.string.billpay_Selectsenddate);
			}
		}
		ProgressBar progress = (ProgressBar) findView(R.id.calendarProgress);

		RelativeLayout calendarLayout = (RelativeLayout) findView(R.id.greylayout);
		calendarControl = (CalendarControl) findView(R.id.calendarControl);
		calendarControl.setPostDateModel(postDateModel);
		calendarControl.setOnDateChangedNotification(new SchedulePaymentDateSelectedListener(this));
		calendarControl.setOnErrorNotificationListener(new SchedulePaymentTimeListener(this));

		// With no business dates yet, a progress bar replaces the calendar. A later
		// refreshCalendar call repeats this check and applies the dates once they exist.
		if (BusinessDateUtils.getBusinessDates() == null) {
			progress.setVisibility(View.VISIBLE);
			calendarLayout.setVisibility(View.GONE);
		} else {
			applyBusinessDates();
			progress.setVisibility(View.GONE);
			calendarLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void setPayeeNickname(String name) {
		payeeNickname = name;
	}

	@Override
	protected final void loadFundingAccounts() {

		FundingAccountDataContainer dataContainer = (FundingAccountDataContainer) AppSession.getInstance()
				.getDataContainer(FundingAccountDataContainer.class.getName());

		Spinner accountSelector = (Spinner) findView(R.id.cmb_fromAccnt);
		/* Disable spinner if required */
		accountSelector.setEnabled(dataContainer != null);
		accountSelector.requestFocus();
		if (dataContainer != null && !dataContainer.getList().isEmpty()) {
			fundingAccounts = dataContainer.getList();
			// The default account is applied only before any choice is made. resetForm clears
			// selectionMade, so the default is applied again, and its position must lie within the
			// list.
			if (!selectionMade) {
				selectedIndex = dataContainer.getDefaultAccountPosition();
				selectionMade = true;
				fundingAccountId = fundingAccounts.get(selectedIndex).getFundingAccId();
				fundingAccountNumber = AppUtils
						.formatAccountNumber(fundingAccounts.get(selectedIndex).getProviderAccountNumber());
				fundingNickName = fundingAccounts.get(selectedIndex).getNickName();
			}
			FundingSpinnerAdapter adapter = new FundingSpinnerAdapter(context, fundingAccounts);
			adapter.selectedPosition = selectedIndex;
			adapter.hasSelection = selectionMade;

			adapter.listener = new SchedulePaymentResultCallback(this, adapter);
			accountSelector.setAdapter(adapter);

		}
	}

	/* Selects the funding account at the given position and updates the adapter's state. */
	final void selectFundingAccount(int index, FundingSpinnerAdapter adapter) {
		selectedIndex = index;
		selectionMade = true;
		// The adapter's fields are kept in step with the fragment's, so the spinner marks the same
		// account. index must lie within fundingAccounts.
		adapter.selectedPosition = selectedIndex;
		adapter.hasSelection = selectionMade;
		fundingAccountId = fundingAccounts.get(index).getFundingAccId();
		fundingAccountNumber = AppUtils.formatAccountNumber(fundingAccounts.get(index).getProviderAccountNumber());
		fundingNickName = fundingAccounts.get(index).getNickName();
	}

	final void showInformation(String message) {
		showAlert(message, R.string.Dialog_Information_Title);
	}

	/**
	 * Always returns true. Unlike onCancelStateChanged it does not touch the header, which changes
	 * only when updateCancelButton runs.
	 */
	final boolean markCancelShowing() {
		cancelShowing = true;
		return true;
	}

	private void updateRecentPayment() {
		RelativeLayout recentLayout = (RelativeLayout) findView(R.id.recentItemRow);
		TextView noRecentView = (TextView) findView(R.id.noRecentCompleted);
		/**
		 * If recent transaction amount or date is Null then show No recent visible
		 */
		if (lastTransactionAmount == null || lastTransactionDate == null || lastTransactionAmount.equals("") || lastTransactionDate.equals("")) {
			noRecentView.setVisibility(View.VISIBLE);
			recentLayout.setVisibility(View.GONE);
			/**
			 * If recent transaction amount and date are set then hide the No recent view.
			 */
		} else {
			noRecentView.setVisibility(View.GONE);
			recentLayout.setVisibility(View.VISIBLE);
			/** Gets the date. */
			TextView recentDate = (TextView) recentLayout.findViewById(R.id.paymentDateView);

			/** Gets and sets the amount. */
			TextView recentAmount = (TextView) recentLayout.findViewById(R.id.paymentAmountView);

			// An unparsable date shows as blank text instead of failing. A parsed date prints as
			// short month and day with no year.
			Date date = DateFormatter.parseDate(lastTransactionDate);
			if (date != null) {
				recentDate.setText(DateFormatter.formatDate(date, "MMM d"));
			} else {
				recentDate.setText("");
			}
			recentAmount.setText(AppUtils.formatAmount(lastTransactionAmount));
		}
	}

	/**
	 * Update the schedule Payment Listview.
	 */
	private void updateScheduledList() {
		ListView list = (ListView) findView(R.id.scheduledetailList);
		ScheduledBillDataContainer dataContainer = (ScheduledBillDataContainer) AppSession.getInstance()
				.getDataContainer(ScheduledBillDataContainer.class.getName());
		List<Payment> detailList = new ArrayList<Payment>();
		/* Here we are filtering based on the payee Id */
		if (dataContainer != null) {
			List<Payment> paymentList = dataContainer.getPaymentList();
			for (Payment payment : paymentList) {
				// Every payment's payee id must be non-null, since equals is called on it. Only
				// this payee's payments are kept.
				if (payment.getPayeeId().equals(payeeId)) {
					detailList.add(payment);
				}
			}
		}

		/* If the detail list is empty we need to set the status accordingly */
		TextView noRecentView = (TextView) findView(R.id.noRecentScheduled);
		TextView paymentDetailView = (TextView) findView(R.id.paymentDetailButton);
		if (detailList.size() <= 0) {
			paymentDetailView.setVisibility(View.GONE);
			noRecentView.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} /* If the list is having some item then update listview accordingly */ else {
			paymentDetailView.setVisibility(View.VISIBLE);
			noRecentView.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			SchedulePaymentDetailAdapter scheduledDetailAdapter = new SchedulePaymentDetailAdapter(context,
					detailList);
			list.setAdapter(scheduledDetailAdapter);
			// Sorting goes through the adapter after it is attached, and notifyDataSetChanged
			// redraws the list in the new order.
			scheduledDetailAdapter.sort(new  SchedulePaymentComparator(this));
			scheduledDetailAdapter.notifyDataSetChanged();
		}
		// The listener is set even while the button is hidden, so it works once the list has
		// items.
		paymentDetailView.setOnClickListener(this);
	}



	@Override
	protected final String getEnteredAmount() {
		// Strips the currency symbol and thousands separators. For example, with a $ symbol
		// "$1,250.00" becomes "1250.00".
		return moneyControl.getText().toString().replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
	}

	/**
	 * Handles clicks on the screen's buttons.
	 */
	@Override
	public void onClick(View view) {
		// Handles both Schedule button ids, the payment detail link and the cancel layout; any
		// other id goes to the parent.
		int id = view.getId();

		switch (id) {
			/* On click of Bill pay button */
			case R.id.btn_Transfer:
			case R.id.btn_SchedulePayment: {
				// Captured before submitPayment, because fillConfirmationDetails shows
				// enteredBillAmount in the popup.
				enteredBillAmount = getEnteredAmount();
				/**
				 * First check for date has been selected or not if not then show dialog.
				 */
				if (selectedDateMillis == -1) {
					// selectedDateMillis of -1 means no date is picked, which is also the value
					// resetForm restores.
					showAlert(AppUtils.getString(R.string.no_date_error), R.string.Dialog_Information_Title);
					/*
					 * If date has been selected then call submit payment
					 */
				} else {
					submitPayment();
				}
				break;
			}

			/* If either View payment Button is clicked */
			case R.id.paymentDetailButton: {
				// Forwards the payee details and the same last-transaction and default-account
				// extras this screen received, then finishes this activity.
				Intent intent = new Intent(this.context, PaymentDetailActivity.class);
				intent.putExtra("IS COME FROM BILL PAY", true);
				intent.putExtra("PAYEE ID FOR DETAIL", payeeId);
				intent.putExtra("payeeAcc", payeeAccount);
				intent.putExtra("payeeName", payeeName);
				intent.putExtra("payeeLastTransactionDate", getIntent().getExtras().getString("payeeLastTransactionDate"));
				intent.putExtra("payeeLastTransactionAmount",
						getIntent().getExtras().getString("payeeLastTransactionAmount"));
				intent.putExtra("Defualt Funding Account", defaultFundingAccount);
				FundingAccountDataContainer accounts = (FundingAccountDataContainer) AppSession.getInstance()
						.getDataContainer(FundingAccountDataContainer.class.getName());
				// The flag is added only when no funding account container is in the session.
				if (accounts == null) {
					intent.putExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT", true);
				}
				startActivity(intent);
				finishActivity();
				break;
			}
			case R.id.cancel_button_layout: {
				resetForm();
				return;
			}

			default: {
				super.onClick(view);
				return;
			}
		}
	}

	/* Reset form to it's initial state. */
	private void resetForm() {
		// Fields are cleared before refreshViews and loadFundingAccounts. With selectionMade
		// false, loadFundingAccounts picks the default account again, and with popupId unchanged
		// any open popup stays.
		moneyControl.clear();
		selectedDateMillis = -1;
		selectionMade = false;
		selectedIndex = -1;
		enteredBillAmount = "";
		cancelShowing = false;
		updateCancelButton();
		refreshViews();
		loadFundingAccounts();
	}

	/**
	 * Handles the dialog creation for the given id.
	 *
	 * @param id
	 *            the id of the dialog.
	 * @return the dialog instance.
	 */
	@Override
	protected final Dialog createDialog(int id) {
		// Id 1 is the app rating dialog, which onDialogCancelled dismisses; other ids go to the
		// parent.
		if (id == 1) {
			return AppRater.getInstance(context).dialog;
		}

		return super.createDialog(id);
	}

	@Override
	public final void onPaymentCompleted() {
		// If the confirm popup is open, showPopup reuses its window and switches the view in
		// place, with a fade.
		popupId = 1;
		animateNextPopup = true;
		showPopup();
		/* Calculate Apprater event here. */
		if (ConfigLoader.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
			AppRater.getInstance(context).listener = this;
			AppRater.getInstance(context).dialogContext = getActivity();
			AppRater.getInstance(context).registerEvent("EVENT_BILLPAY", -1);
			AppRater.getInstance(context).recordEvent("EVENT_BILLPAY");
		}
	}

	@Override
	protected final void showConfirmation() {
		// popupId must be set before showPopup, which reads it to choose the view.
		popupId = 2;
		showPopup();
	}

	/**
	 * This function will fill all the confirmation details to popup, this confirmation may be shown as success
	 * confirmation popup or as confirmation popup
	 *
	 * @param confirmationPopUp the confirmation view
	 */
	private void fillConfirmationDetails(View confirmationPopUp) {

		((TextView) confirmationPopUp.findViewById(R.id.txt_payeeName)).setText(payeeName);

		TextView txtPayeeNum = (TextView) confirmationPopUp.findViewById(R.id.txt_payeeNumber);
		// An empty account stays empty; otherwise it is wrapped in bracket_account_number_txt.
		// payeeAccount and fundingAccountNumber must be non-null here.
		txtPayeeNum.setText((!payeeAccount.equals("")) ? AppUtils
				.getString(R.string.bracket_account_number_txt, payeeAccount) : payeeAccount);

		((TextView) confirmationPopUp.findViewById(R.id.Txt_DialogAmount))
				.setText(AppUtils.formatAmount(enteredBillAmount));
		/** Re-set Account Details */
		((TextView) confirmationPopUp.findViewById(R.id.Txt_DialogFrom)).setText(fundingNickName);
		TextView txtAccNum = (TextView) confirmationPopUp.findViewById(R.id.txt_fromAccNumber);
		txtAccNum.setText((!fundingAccountNumber.equals("")) ? AppUtils
				.getString(R.string.bracket_account_number_txt, fundingAccountNumber) : fundingAccountNumber);

		TextView sendOnDate = (TextView) confirmationPopUp.findViewById(R.id.Txt_sendondate);
		TextView deliveryDate = (TextView) confirmationPopUp.findViewById(R.id.Txt_deliverbydate);
		LinearLayout row2 = (LinearLayout) confirmationPopUp.findViewById(R.id.dialog_row2);
		BusinessDate businessDate = getBusinessDate();
		// Without a business date, both dates fall back to the current date, so the popup still
		// has dates to show.
		if (businessDate == null) {
			businessDate = new BusinessDate();
			businessDate.setExpectedDeliveryDate(new Date());
			businessDate.setPaymentDate(new Date());
		}
		// A display mode other than 1 or 2 leaves row2 and both date views as they already are.
		switch (BusinessDateUtils.getDisplayMode()) {
			/* Send date and delivery date. */
			case 1: {
				/** Show Send Date. */
				row2.setVisibility(View.VISIBLE);

				/** Set Date Details */
				sendOnDate.setText(DateFormatter.formatDate(businessDate.getPaymentDate(), "EEE, MMM dd"));
				deliveryDate.setText(DateFormatter.formatDate(businessDate.getExpectedDeliveryDate(),
						"EEE, MMM dd"));
				break;

			}
			/* Delivery date only. */
			case 2: {
				/** Don't show Send Date. */
				row2.setVisibility(View.GONE);

				/** Set Dates Details */
				deliveryDate.setText(DateFormatter.formatDate(businessDate.getExpectedDeliveryDate(),
						"EEE, MMM dd"));
				break;

			}
			default: {
				break;
			}
		}
	}

	final void updateCancelButton() {
		// Pushes cancelShowing to the header; nothing happens when the host is not a FragmentHost.
		if (activityListener != null) {
			activityListener.setCancelVisible(cancelShowing);
		}
	}

	/* Popup ids: 0 = none, 1 = payment succeeded, 2 = confirm payment. */
	private void showPopup() {
		// The view and switcher are inflated once and the window is created once per popup, so
		// later calls only refill and rewire the current view.
		if (popupId != 0) {
			if (popupView == null) {
				popupView = LayoutInflater.from(context).inflate(R.layout.bill_popovers, null);
				viewSwitcher = (ViewSwitcher) popupView.findViewById(R.id.viewswitcher);
			}

			if (popupWindow == null) {
				// true makes the window focusable.
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				// Closed by the back key, the popup resets its state as its buttons do.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (popupWindow != null) {
							dismissPopup();
						}
					}
				});
				// When the popup was restored, showing waits for the root view's layout pass.
				// Otherwise it is shown centred over rootView at once.
				if (waitForLayout) {
					rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this));
				} else {
					popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				}
			}

			// Each call fills the details again and sets new button listeners, so the amount,
			// accounts and dates reflect the current fields.
			if (popupId == 2) {
				View confirmationPopUp = popupView.findViewById(R.id.confirmationPopUp);
				fillConfirmationDetails(confirmationPopUp);
				((Button) confirmationPopUp.findViewById(R.id.btn_makepayment))
						.setOnClickListener(new SchedulePaymentClickListener(this));
				((Button) confirmationPopUp.findViewById(R.id.btn_Cancel))
						.setOnClickListener(new DismissPopupListener(this));
			} else if (popupId == 1) {
				View successPopUp = popupView.findViewById(R.id.successPopUp);
				((TextView) successPopUp.findViewById(R.id.txt_billconfirmationnumber))
						.setText(getConfirmationNumber());
				fillConfirmationDetails(successPopUp);
				((Button) successPopUp.findViewById(R.id.btn_close)).setOnClickListener(new ConfirmPaymentListener(this));
				/** Fetch the Bill Pay configuration */
				String cancelMessage = ConfigLoader.getConfiguration(BillPayConfiguration.class).getSuccessMessage().getString();
				// An empty configured message keeps the layout's own text in txt_youmaycancel.
				if (!TextUtils.isEmpty(cancelMessage)) {
					TextView txtCancelPayment = (TextView) successPopUp.findViewById(R.id.txt_youmaycancel);
					txtCancelPayment.setSingleLine(false);
					txtCancelPayment.setText(cancelMessage);
				}
				// Fades apply only to the switch right after a payment. Otherwise animations are
				// cleared, so a restored success popup appears without a transition.
				if (animateNextPopup) {
					Animation in = AnimationUtils.loadAnimation(context,
							R.anim.activity_fade_in);
					viewSwitcher.setInAnimation(in);
					Animation out = AnimationUtils.loadAnimation(context,
							R.anim.activity_fade_out);
					viewSwitcher.setOutAnimation(out);
				} else {
					viewSwitcher.setAnimation(null);
					viewSwitcher.clearAnimation();
				}
				// Reset before showNext, so a later call does not animate unless
				// onPaymentCompleted sets the flag again.
				animateNextPopup = false;
				viewSwitcher.showNext();
			}
		}
	}

	/* Dismisses the popup and resets its state. */
	final void dismissPopup() {
		// A payment still waiting for confirmation is dropped, so Schedule asks again.
		clearPendingState();
		// popupWindow is nulled before dismiss. The OnDismissListener fires from dismiss, finds
		// null, and does not call back into this method.
		final PopupWindow window = popupWindow;
		popupWindow = null;
		if (window != null) {
			window.dismiss();
		}
		// Popup state returns to its starting values, so the next showPopup inflates a fresh view
		// and a fresh window.
		popupId = 0;
		waitForLayout = false;
		viewSwitcher = null;
		popupView = null;
		animateNextPopup = false;
	}

	final void goToBillPay() {
		// Drops the pending payment, opens the bill pay screen and finishes this activity.
		// handleBack and the success popup's close button both end up here.
		clearPendingState();
		Intent intent = new Intent(context, BillPayActivity.class);
		startActivity(intent);
		finishActivity();
	}

	@Override
	protected final void onDataChanged(int flag) {
		// Flag 1009 refreshes the scheduled and recent payments; every other flag goes to the
		// parent.
		if (flag == 1009) {
			updateScheduledList();
			updateRecentPayment();
		} else {
			super.onDataChanged(flag);
		}
	}

	@Override
	public final void onCancelStateChanged(boolean show) {
		// This only turns cancel on: a false or repeated true is ignored, and resetForm is what
		// turns it off.
		if (show && !cancelShowing) {
			cancelShowing = true;
			if (activityListener != null) {
				activityListener.setCancelVisible(cancelShowing);
			}
		}
	}

	@Override
	protected final boolean handleBack() {
		// Back always leaves for the bill pay screen and reports the key as handled.
		goToBillPay();
		return true;
	}

	@Override
	protected final View createSuccessView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.schedulepayment_success_dialog_tab, null);
	}

	@Override
	public final void onDialogCancelled() {
		dismissDialog(1);
	}

	@Override
	public void onDestroy() {
		// Cancels any scheduled rating prompt, but only when ratings are enabled.
		if (ConfigLoader.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
			AppRater.getInstance(context).cancelScheduledPrompt();
		}
		// The popup's window goes with the activity. popupWindow is cleared first, so the dismiss
		// listener leaves popupId and the pending payment, and a recreated screen shows it again.
		final PopupWindow window = popupWindow;
		popupWindow = null;
		if (window != null) {
			window.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onLayoutActionClicked(int id) {
		// The cancel layout action resets the form and consumes the click; other ids return false.
		switch (id) {
			case R.id.layout_cancel_actionview: {
				resetForm();
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onActionViewDismissed(int id) {
	}

	@Override
	public final boolean onActionViewClicked(int id) {
		// The menu's cancel action view gets the same reset as the cancel layout action.
		switch (id) {
			case R.id.cancel_actionview: {
				resetForm();
				return true;
			}
		}
		return false;
	}

	/**
	 * The header's cancel action view, shown while the form has input to clear (cancelShowing);
	 * the menu's other action views belong to other screens.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (cancelShowing) {
			BillPayFragmentTab.addActionViews(menu, inflater, R.id.cancel_actionview);
		} else {
			BillPayFragmentTab.addActionViews(menu, inflater);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
