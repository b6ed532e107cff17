/*
 * Shows one account's balance header above a scrolling transaction list and pages older history in
 * 30-day windows. onActivityCreated builds the header from the Account in the intent, wires the
 * overdraft toggle and the transfer button, seeds the static transaction list from the session's
 * TransactionHistoryContainer, and calls updateTransactionList. updateTransactionList creates the
 * adapter once and wires click and scroll listeners. When the list is empty it calls
 * loadMoreHistory, which computes the next date range, advances historyDaysLoaded and calls
 * requestHistory. onTransactionsRefreshed appends the result and either requests the next window
 * again or refreshes the list. transactions, checkTransactions and historyDaysLoaded are static,
 * so they outlive a fragment instance and are reset only on a fresh creation (transactions also on
 * onClearHistory).
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.adapters.MessageListAdapter;
import com.banking.adapters.TransactionHistoryAdapter;
import com.banking.controller.BaseFragment;
import com.banking.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AccountFilters;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.banking.config.ConfigLoader;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AccountsHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Size of transactions just before the latest append; reset to 0 when history is cleared.
	 */
	private static int previousTransactionCount = 0;
	/**
	 * Days back from today already requested: starts at 30 and each loadMoreHistory adds 30 (30,
	 * 60 … 180), and paging stops once it reaches 179 or more, about six months.
	 */
	private static int historyDaysLoaded = 30;
	protected Intent intent;
	protected Account account;
	protected ListView transactionListView;
	private ProgressBar progressBar;
	/**
	 * Saved and restored under the "DetailsShow" key so it survives recreation.
	 */
	boolean detailsShown = false;
    /**
     * Set once any loaded item carries a running balance; nothing here sets it back to false.
     */
    private boolean hasRunningBalance = false;

    // Transactions that have a check image
    protected static List<HistoryItem> checkTransactions;
	/**
	 * Set true when a history request is sent and cleared at the end of onTransactionsRefreshed.
	 */
	boolean loadingMore = false;

	// To store all transactions
	private static List<HistoryItem> transactions = null;
    // Over draft flag is false by default
	protected boolean hasOverdraft = false;


	// Adapter for the list view
	private TransactionHistoryAdapter adapter = null;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The key must match the one read back in onActivityCreated.
		savedInstanceState.putBoolean("DetailsShow", detailsShown);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		transactionListView = (ListView) findView(R.id.transactionList);

		if (savedInstanceState != null) {
			detailsShown = savedInstanceState.getBoolean("DetailsShow");
		}

		intent = getIntent();
		// Requires a parcelable "Selected Account" extra; every header field below is read from
		// this object.
		account = (Account) intent.getExtras().getParcelable("Selected Account");

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and attached below as the list header, before any setAdapter
		// call in this method.
		final View header = inflater.inflate(R.layout.account_history_header, null);

		 Bundle bundle = intent.getExtras();
		 String category = account.getCategory();
		 String accountSubCategory = account.getAccountType();
        // Primary Balance Nick Name + Displayed Account Number
        String nickName = (!TextUtils.isEmpty(account.getNickName())) ? account.getNickName() : account.getDescription();

        final String displayAccountNumber = account.getDisplayAccNumber();
        StringBuilder displayPrimaryNameAndNumber = new StringBuilder();
        TextView nickName_AcctNumber = (TextView)header.findViewById(R.id.account_nick_name);

        displayPrimaryNameAndNumber.append(nickName);
        displayPrimaryNameAndNumber.append(" ");
        // An empty display number still leaves the trailing space, e.g. "Checking ".
        displayPrimaryNameAndNumber.append((!TextUtils.isEmpty(displayAccountNumber))? displayAccountNumber:"");
        nickName_AcctNumber.setText(displayPrimaryNameAndNumber.toString());

        String primaryHolderName = account.getPrimaryHolderName();
        // The holder row is shown only when the ownership string equals the JOINT enum name and a
        // holder name is present.
        if(Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(primaryHolderName) ) {
        	 TextView primaryHolderNameTextView = (TextView)header.findViewById(R.id.primary_account_holder);
        	 primaryHolderNameTextView.setVisibility(View.VISIBLE);

             // Display Primary Name + Display Admit/Primary number
             StringBuilder displayAccountHolderNumber = new StringBuilder();
             String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
             displayAccountHolderNumber.append(primaryHolderName);
             displayAccountHolderNumber.append(" ");
             displayAccountHolderNumber.append(TextUtils.isEmpty(primaryMemberNumber) ? "" : primaryMemberNumber);
        	 primaryHolderNameTextView.setText(displayAccountHolderNumber.toString());
        }
        
        // Get the Available and Current Balance
        String availBalanceInfo = account.getAvailableBalance();
        String currentBalInfo = account.getCurrentBalance();

        TextView amountView;

        if(account.hasCurrentBalance()) {
            int primaryAmountColor = getActivity().getResources().getColor(R.color.account_primary_amount);
            int secondaryAmountColor = getActivity().getResources().getColor(R.color.account_secondary_amount);

            TextView balanceLabelView = (TextView)header.findViewById(R.id.current_balance_text);
            balanceLabelView.setText(AccountFilters.getBalanceLabel(getActivity(), account));

            amountView = (TextView) header.findViewById(R.id.current_balance_amount);
            amountView.setText(AppUtils.formatAmount(currentBalInfo));
            amountView.setContentDescription(AccessibilityUtils.describeAmount(currentBalInfo));

            // Deposit and investment balances use the primary color and all other categories the
            // secondary one.
            if("DEPOSIT".equalsIgnoreCase(account.getCategory()))
                amountView.setTextColor(primaryAmountColor);
            else if("INVESTMENT".equalsIgnoreCase(account.getCategory()))
                amountView.setTextColor(primaryAmountColor);
            else
                amountView.setTextColor(secondaryAmountColor);

            // Zero or negative balances are switched to the secondary color whatever the category;
            // the raw string is parsed, so it must be plain numeric text such as "-12.50".
            if(!TextUtils.isEmpty(currentBalInfo) && Float.parseFloat(currentBalInfo) <= 0)
                amountView.setTextColor(secondaryAmountColor);
        }
        else {
            LinearLayout currentBalanceView = (LinearLayout) header.findViewById(R.id.current_balance_row);
            currentBalanceView.setVisibility(View.GONE);
        }

        if(account.hasAvailableBalance()) {
            amountView = (TextView) header.findViewById(R.id.available_balance_amount);
            amountView.setText(AppUtils.formatAmount(availBalanceInfo));
            amountView.setContentDescription(AccessibilityUtils.describeAmount(availBalanceInfo));

            // With the current balance row hidden, the available balance becomes the headline
            // figure and takes the primary size; COMPLEX_UNIT_PX is used because getDimension
            // returns pixels.
            if(!account.hasCurrentBalance())
                amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acct_trxn_primary_balance_text_size));
        }
        else {
            LinearLayout availableBalanceView = (LinearLayout) header.findViewById(R.id.available_balance_row);
            availableBalanceView.setVisibility(View.GONE);
        }

		// The credit section is chosen by account type, while the loan branch below is chosen by
		// category; accounts matching neither get no extra section.
		if (accountSubCategory != null && accountSubCategory.equalsIgnoreCase("CREDIT_CARD_LOAN")) {
			LinearLayout additionalDetails = (LinearLayout) header
					.findViewById(R.id.account_credit_header);
			additionalDetails.setVisibility(View.VISIBLE);

			String amountDue = account.getNextPayment();
			String dueDate = account.getDueDate();
			String statementBalance = account.getLastStateMentBal();

			// Set Amount Due
			if (amountDue != null && !TextUtils.isEmpty(amountDue)) {

				TextView nextPayment = (TextView) header
						.findViewById(R.id.credit_nextPaymentAmount_amount);
				nextPayment.setText(AppUtils.formatAmount(amountDue));
				nextPayment.setContentDescription(AccessibilityUtils.describeAmount(amountDue));
			} else {
				LinearLayout amountDueRow = (LinearLayout) header
						.findViewById(R.id.credit_amountDue_row);
				amountDueRow.setVisibility(View.GONE);
			}

			// Set Due Date
			if (dueDate != null && !TextUtils.isEmpty(dueDate)) {
				TextView dueDateTextView = (TextView) header
						.findViewById(R.id.creditDue_date);

				// The short "MMM d" form is shown, while the spoken description uses the longer
				// "MMMM d - EEEE" form.
				dueDateTextView.setText(DateFormatter.formatDate(dueDate, "MMM d"));
				dueDateTextView.setContentDescription(DateFormatter.formatDate(dueDate, "MMMM d - EEEE"));
			} else {

				LinearLayout dueDateRow = (LinearLayout) header
						.findViewById(R.id.credit_dueDate_row);
				dueDateRow.setVisibility(View.GONE);
			}

			// Set Statement Balance
			if (statementBalance != null
					&& !TextUtils.isEmpty(statementBalance)) {
				TextView statementBal = (TextView) header
						.findViewById(R.id.credit_lastStatementBalance_amount);
				statementBal.setText(AppUtils
						.formatAmount(statementBalance));
				statementBal.setContentDescription(AccessibilityUtils
						.describeAmount(statementBalance));
			} else {
				LinearLayout amountDueRow = (LinearLayout) header
						.findViewById(R.id.credit_statementBalance_row);
				amountDueRow.setVisibility(View.GONE);
			}

			String payOff = account.getPayOffAmount();
			// The payoff row is hidden when the amount is empty, is suppressed by configuration,
			// or formats the same as "0.00".
			boolean isPayOffSuppressed = ConfigLoader.getConfiguration(AccountsConfiguration.class).getSuppressedFields().contains("payOffAmount");
			// Comparing formatted text makes "0", "0.0" and "0.00" count as zero alike.
			if (!TextUtils.isEmpty(payOff)
					&& !(AppUtils.formatAmount(payOff)).equals(AppUtils
					.formatAmount("0.00")) && !isPayOffSuppressed) {
				TextView loanPayOff = (TextView) header
						.findViewById(R.id.loan_paycredit_off);
				loanPayOff.setText(AppUtils.formatAmount(payOff));
			} else {
				LinearLayout amountDueRow = (LinearLayout) header
						.findViewById(R.id.loan_payoffcredit_row);
				amountDueRow.setVisibility(View.GONE);
			}
		} else if (category != null
				&& (category.equalsIgnoreCase("TIERED_LOAN") || category
						.equalsIgnoreCase("LOAN"))) {

			// Loan Accounts Data

			LinearLayout additionalDetails = (LinearLayout) header
					.findViewById(R.id.account_loan_header);
			additionalDetails.setVisibility(View.VISIBLE);

			// Display Amount Due
			String loanAmountDue = account.getNextPayment();

			if (loanAmountDue != null && !TextUtils.isEmpty(loanAmountDue)) {
				TextView amountDue = (TextView) header
						.findViewById(R.id.loan_nextPaymentAmount_amount);
				amountDue.setText(AppUtils.formatAmount(loanAmountDue));
				amountDue.setContentDescription(AccessibilityUtils
						.describeAmount(loanAmountDue));
			} else {
				// Hide the Amount Due row
				LinearLayout amountDueRow = (LinearLayout) header
						.findViewById(R.id.loan_amountDue_row);
				amountDueRow.setVisibility(View.GONE);
			}

			// Payment Due Date
			String loanDueDate = account.getDueDate();
			if (loanDueDate != null && !TextUtils.isEmpty(loanDueDate)) {
				TextView dueDate = (TextView) header
						.findViewById(R.id.loan_due_date);
				dueDate.setText(DateFormatter.formatDate(loanDueDate, "MMM d"));
				dueDate.setContentDescription(DateFormatter.formatDate(loanDueDate, "MMMM d - EEEE"));
			} else {
				// Hide the Due Date row
				LinearLayout dueDateRow = (LinearLayout) header
						.findViewById(R.id.loan_dueDate_row);
				dueDateRow.setVisibility(View.GONE);
			}

			String loanpayOff = account.getPayOffAmount();
			// Same three hiding rules as the credit payoff row above.
			boolean isLoanPayOffSuppressed = ConfigLoader.getConfiguration(AccountsConfiguration.class).getSuppressedFields().contains("payOffAmount");
			if (!TextUtils.isEmpty(loanpayOff)
					&& !(AppUtils.formatAmount(loanpayOff)).equals(AppUtils
							.formatAmount("0.00")) && !isLoanPayOffSuppressed) {
				TextView loanPayOff = (TextView) header
						.findViewById(R.id.loan_pay_off);
				loanPayOff.setText(AppUtils.formatAmount(loanpayOff));
			} else {
				LinearLayout amountDueRow = (LinearLayout) header
						.findViewById(R.id.loan_payoff_row);
				amountDueRow.setVisibility(View.GONE);
			}

		} 
		// Overdraft details
		String overDraftLimit = account.getOverdraftLimit();
        String overDraftBalance = account.getOverdraftBalance();
        String overDraftAccount = account.getDisplayOverdraftAccount();

        boolean isOverdraftLimit = account.hasOverdraftLimit();
        boolean isOverdraftBalance = account.hasOverdraftBalance();
        boolean isOverdraftAccount = account.hasDisplayOverdraftAccount();

        // The overdraft rows are touched only when at least one overdraft value exists; otherwise
        // they keep their layout defaults.
        if (isOverdraftLimit || isOverdraftBalance || isOverdraftAccount) {
            // Suppression is matched as a substring of the list's toString text, unlike the payoff
            // checks above, which use List.contains.
            String listOverdraftSuppressedFields = ConfigLoader.getConfiguration(AccountsConfiguration.class).getSuppressedFields().toString();
            if (isOverdraftLimit && !listOverdraftSuppressedFields.contains("overdraftLimit")) {
                amountView = (TextView) header.findViewById(R.id.overdraft_limit_amount);
                amountView.setText(AppUtils.formatAmount(overDraftLimit));
                amountView.setContentDescription(AccessibilityUtils.describeAmount(overDraftLimit));
                // hasOverdraft becomes true as soon as any one of the three rows is actually
                // shown.
                hasOverdraft = true;
            } else {
                LinearLayout overdraftRow = (LinearLayout) header.findViewById(R.id.overdraft_limit_row);
                overdraftRow.setVisibility(View.GONE);
            }

            if (isOverdraftBalance && !listOverdraftSuppressedFields.contains("overdraftAvailableAmount")) {
                amountView = (TextView) header.findViewById(R.id.overdraft_balance_amount);
                amountView.setText(AppUtils.formatAmount(overDraftBalance));
                amountView.setContentDescription(AccessibilityUtils.describeAmount(overDraftBalance));
                hasOverdraft = true;
            } else {
                LinearLayout overdraftBalanceRow = (LinearLayout) header.findViewById(R.id.overdraft_balance_row);
                overdraftBalanceRow.setVisibility(View.GONE);
            }

            if (isOverdraftAccount && !listOverdraftSuppressedFields.contains("overdraftAccountNum")) {
                TextView overDraftAccountView = (TextView) header.findViewById(R.id.overdraft_account_num);
                overDraftAccountView.setText(overDraftAccount);
                hasOverdraft = true;
            } else {
                LinearLayout overdraftAccount = (LinearLayout) header.findViewById(R.id.overdraft_account_row);
                overdraftAccount.setVisibility(View.GONE);
            }

            final View arrow = header.findViewById(R.id.details_tab);
            final View showAdditionalDetails = header.findViewById(R.id.additional_details);
            final ImageView imageView = (ImageView) header.findViewById(R.id.details_icon);

            // The toggle is wired only when at least one overdraft row is shown. Otherwise the
            // details section and the arrow are hidden.
            if (hasOverdraft == true) {
                arrow.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.down_arrow_icon);
                // Expanding and collapsing is left to ToggleArrowClickListener, given the details
                // section and the arrow icon.
                arrow.setOnClickListener(new ToggleArrowClickListener(this, showAdditionalDetails, imageView));
            } else {
                showAdditionalDetails.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }
        }


        FloatingActionButton transferFundsButton = (FloatingActionButton)findView(R.id.pay_transfer_money_btn);

		// Bundle.getBoolean returns false when the extra is absent, so the button shows by
		// default.
		boolean transferNotAvail = bundle.getBoolean("Transfer Not Available");
		if (transferNotAvail) {
			transferFundsButton.setVisibility(View.GONE);
		} else {
			transferFundsButton.setOnClickListener(new AccountsHistoryTransferListener(this));
		}

		transactionListView.addHeaderView(header);

		// footer
		final View footer = inflater.inflate(R.layout.account_history_footer, null);
		// Passing false makes the footer non-selectable, so it never reaches onItemClick as an
		// item.
		transactionListView.addFooterView(footer, null, false);
        
        // Progress Bar at the Bottom
		progressBar = (ProgressBar) findView(R.id.transactionPBar);

		// Check if it is first creation 
		// or instance state is saved
		if (savedInstanceState == null) { 
			// A fresh creation resets all shared static state, while a restore keeps the lists and
			// day counter already loaded.
			transactions = new ArrayList<>();
			checkTransactions = new ArrayList<>();
			historyDaysLoaded = 30;

		} else { 
			// Back from pop stack
			if(!canLoadMoreHistory()) 
				detachScrollListener();
		}

		setViewState(View.VISIBLE);
		
		if(savedInstanceState == null) {
			TransactionHistoryContainer history = 
					(TransactionHistoryContainer) AppSession.getInstance().getDataContainer(TransactionHistoryContainer.class.getName());
	
			// The session container seeds the list only when the account allows history.
			if(history != null && account.isHistoryEnabled()) {
				appendTransactions(history.getTransactionList());
				// The container's check list replaces the static one outright rather than being
				// merged.
				checkTransactions = history.getCheckTransactionList();
			}		
		}	 
		if(transactions != null && transactions.size() > 0) {
			updateTransactionList();
		} else {
			List<String> messageList = new ArrayList<>();
	
			// Was the account selected off of an external broker?
			if(account.getExternalBroker() != null) {
				// External-broker accounts show only a message and never request history here.
				messageList.add(
						context.getResources().getString(R.string.external_broker_account_message));
			} else if(account.isHistoryEnabled()) {
	 
				// History is enabled but nothing is loaded yet, so an empty placeholder adapter is
				// set and updateTransactionList, finding no items, starts loadMoreHistory; the
				// return skips the message adapter below.
				transactionListView.setAdapter(new MessageListAdapter(getContext(),
						messageList));
				transactionListView.setContentDescription("\u00A0");
	
				updateTransactionList();
				return;
			}  else 
				messageList.add(
						context.getResources().getString(R.string.No_History));
	
			MessageListAdapter messageListAdapter = new MessageListAdapter(
					getContext(), messageList);
			transactionListView.setAdapter(messageListAdapter);
			transactionListView.setContentDescription("\u00A0");
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = getThemedInflater(inflater);
		// Inflated with a null parent; the fragment framework attaches the returned view.
		rootView = inflater.inflate(R.layout.transaction_details_layout, null);
		return rootView;
	}
	
	/**
	 * True for 30 through 150 and false at 180, so at most six 30-day windows are loaded.
	 */
	private static boolean canLoadMoreHistory() {
		// 6 months
		return historyDaysLoaded < 179;
	}
	
	private void updateTransactionList() {
		// The adapter is built only on the first non-empty call; later calls fall through to the
		// notify branch.
		if(transactions != null && transactions.size() > 0 && adapter == null) {
			adapter = new TransactionHistoryAdapter(context, transactions, account);
			transactionListView.setAdapter(adapter);
			transactionListView.setContentDescription("\u00A0");
			adapter.notifyDataSetChanged();

            // Iterate through list to see if running balance is present
            // If running balance is present show running balance column
            int listSize = transactions.size();
            // The scan stops at the first item with a running balance, since one is enough to show
            // the column.
            for(int index = 0; index < listSize; index++) {
                HistoryItem historyItem = transactions.get(index);

                if(!TextUtils.isEmpty(historyItem.getAccountRunningBalance())) {
                    hasRunningBalance = true;
                    break;
                }
            }

            if(adapter != null) {
                adapter.showRunningBalance = hasRunningBalance;
                adapter.notifyDataSetChanged();
            }

			// Item clicks are always wired; scroll-driven loading only while older history can
			// still be loaded.
			transactionListView.setOnItemClickListener(this);
			if(canLoadMoreHistory()) {
				transactionListView.setOnScrollListener(
                        new AccountsHistoryScrollListener(this));
			}
		} else if(transactions != null && transactions.size() > 0) {
			// Later refreshes only notify the existing adapter after appendTransactions has grown
			// the list.
			adapter.notifyDataSetChanged();
		} else if(canLoadMoreHistory()) {
			// No transactions yet but older history is still reachable, so the next 30-day window
			// is requested.
			loadMoreHistory();
		} else {
			// Empty after the six-month limit, so a "No transaction found" message replaces the
			// list.
			List<String> messageList = new ArrayList<>();
			messageList.add(context.getResources().getString(
					R.string.No_transaction_found));

			MessageListAdapter messageListAdapter = new MessageListAdapter(
					context, messageList);
			transactionListView.setAdapter(messageListAdapter);
			transactionListView.setContentDescription("\u00A0");
			messageListAdapter.notifyDataSetChanged();
		}
	}
	
	protected final void loadMoreHistory() {
		// Guards against loading past the limit or before the account has been read.
		if(historyDaysLoaded <= 179 && account != null) {
			
			String acctId = (!TextUtils.isEmpty(account.getAcctIdentifier())) ? 
					account.getAcctIdentifier() : "";
			// Request the 30-day range just before the range already loaded
			Calendar now = Calendar.getInstance();
			// Example: with historyDaysLoaded 30, endDate is today minus 30 days and startDate
			// today minus 59, a 30-day inclusive window; the next call covers days 60 to 89.
			now.add(Calendar.DAY_OF_YEAR, -historyDaysLoaded);
			Date endDate = now.getTime();
			
			now.add(Calendar.DAY_OF_YEAR, -29);
			Date startDate = now.getTime();
			
			// The counter advances before the request is sent, so a repeated call asks for the
			// next older window rather than the same one.
			historyDaysLoaded = historyDaysLoaded + 30;
			String formattedStartDate = DateFormatter.formatRequestDate(startDate);	
			String formattedEndDate = DateFormatter.formatRequestDate(endDate);
			
			TransactionHistoryInfoObj info = new TransactionHistoryInfoObj();
			info.setAccountId(acctId);
			// The session's vaultKey is sent as the user id.
			info.setUserId(AppSession.getInstance().vaultKey);
			info.setStartDate(formattedStartDate);
			info.setEndDate(formattedEndDate);

			// Once the counter reaches 180, the scroll listener is removed so scrolling stops
			// triggering requests; the last window covers days 150 to 179.
			if(historyDaysLoaded >= 179) {
				detachScrollListener();
			}
			
			loadingMore = true;
			progressBar.setVisibility(View.VISIBLE);
			requestHistory(info);
		}
    }

	@Override
	public final void onLoadStarted() { }

	@Override
	public final void onTransactionsRefreshed() {
		
		TransactionHistoryContainer history = 
				(TransactionHistoryContainer) AppSession.getInstance().getDataContainer(TransactionHistoryContainer.class.getName());
		
		// position keeps the list size from before the append; -1 when there is no container.
		int position = -1;
		List<HistoryItem> itemadded = null;
		if(history != null) {
			if(transactions != null) {
				position = transactions.size();
			}
			itemadded = history.getTransactionList();
			
			appendTransactions(itemadded);
			
			// With no check list yet, the container's list is adopted; otherwise items from index
			// position onward that have a check image are added to it.
			if(checkTransactions == null) {
				checkTransactions = history.getCheckTransactionList();
			} else {
				if(transactions != null) {
					// The list has already been sorted by appendTransactions before this loop
					// runs.
					for (int i = position; i < transactions.size(); i++) {
						HistoryItem item = transactions.get(i);
						if(item.hasCheckImage()){
							checkTransactions.add(item);
						}
					}
				}
			}
		}
		
		progressBar.setVisibility(View.INVISIBLE);
		 
		// No data for requested dates
		if((itemadded == null || itemadded.size() <= 0) && historyDaysLoaded < 179) {
			loadMoreHistory();
		} else  {
			updateTransactionList();
		}
		
		// Cleared only after the follow-up request or list refresh has been started.
		loadingMore = false;
	}

	private void detachScrollListener() {
		transactionListView.setOnScrollListener(null);
	}
	
	@Override
	public final void onRetry() {
		// Clears the cache, then reprocesses whatever container the session holds as if new data
		// had arrived.
		AppUtils.clearCache();
		onTransactionsRefreshed();
	}
	
	@Override
	public final boolean onNextPageRequested() {
		// Only when the session's currentRequestType equals 1003 is one 30-day window taken back.
		// The method always returns false.
		if(AppSession.getInstance().currentRequestType == 1003) {
			// The counter never goes below zero from here, e.g. 30 becomes 0 and 0 stays 0.
			if(historyDaysLoaded > 0) {
				historyDaysLoaded = historyDaysLoaded - 30;
			}
		}
		
		return false;
	}
	
	private static void appendTransactions(List<HistoryItem> list) {
		// Does nothing when transactions is null, which is the state after onClearHistory until a
		// fresh creation.
		if(list != null && transactions != null) {
			previousTransactionCount = transactions.size();
			transactions.addAll(list);
			// The merged list is kept in HistoryItem's natural order, so each new page is
			// interleaved rather than appended at the end.
			Collections.sort(transactions);
		}
	}
	
	@Override
	public final void onClearHistory() {
		// Nulling the list makes appends no-ops and the update paths skip it until a fresh
		// onActivityCreated rebuilds it.
		transactions = null;
		previousTransactionCount = 0;
		AppSession.getInstance().removeDataContainer(TransactionHistoryContainer.class.getName());
		super.onClearHistory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count the header as 0, so item index is position - 1; positions
		// beyond the list, such as the footer, are ignored.
		if(transactions != null && position > 0 && position <= transactions.size()) {
			if(!transactions.get(position - 1).hasCheckImage()) {
				return;
			}
			
			// The full check list goes to the session so the image screen can step through every
			// check.
			AppSession.getInstance().transactionHistory = checkTransactions;
			HistoryItem item = transactions.get(position - 1);
			final Intent intent = new Intent(getContext(), CheckImageDisplayActivity.class);
			intent.putExtra("KEY_ACCOUNT_ID", account.getAcctIdentifier());
			// The position is the item's index in checkTransactions, not in the full list; indexOf
			// gives -1 when it is absent.
			intent.putExtra("KEY_POSITON", checkTransactions.indexOf(item));
			
			startActivity(intent);
		}
	}
}
