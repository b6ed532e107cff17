/*
 * Shows accounts in a RecyclerView, followed by an optional cross-sell web card and an optional
 * footer. The constructor normalizes loan categories and records whether any deposit account
 * exists. getItemCount and getItemViewType then lay out positions: accounts first, the card at
 * index accounts.size() when cross-sell is enabled, and the footer last. onCreateViewHolder builds
 * one of three holder classes and fills in their view fields, and onBindViewHolder binds data to
 * them. Taps on account rows go from AccountViewHolder to the AccountClickListener with the row
 * position.
 */
package com.banking.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.components.XSellWebView;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.common.Account.AccountOwnershipEnum;
import com.banking.model.datacontainer.common.Account.AccountTypeEnum;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AccountFilters;
import com.banking.utils.AppUtils;
import com.banking.utils.DataLoader;
import com.banking.utils.DateFormatter;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Kept by reference; the constructor changes some of its Account objects in place, and
	 * positions below its size map to account rows.
	 */
	private final List<Account> accounts;
	private final Context context;
	/**
	 * Adds a footer slot to the count and a double asterisk to available balance labels, which
	 * ties those labels to the footer note.
	 */
	private final boolean showFooter;
	/**
	 * True when at least one account's category is deposit, ignoring case; together with
	 * showFooter it decides whether the footer row is visible.
	 */
	private boolean hasDeposit;
	/**
	 * Package-visible so that AccountViewHolder can forward clicks to it.
	 */
	final AccountClickListener clickListener;
	private final DataLoader webHelper;

	public AccountListAdapter(Context context, List<Account> accounts, DataLoader webHelper,
			AccountClickListener listener, boolean showFooter) {
		this.context = context;
		this.accounts = accounts;
		this.clickListener = listener;
		this.showFooter = showFooter;
		this.webHelper = webHelper;
		// Runs before getItemCount or getItemViewType can read webHelper.xSellEnabled.
		this.webHelper.load();
		for (Account acc : this.accounts) {
			String category = acc.getCategory();
			// The recased copy is only used by the two checks below, which ignore case anyway; the
			// account's own category changes only for tiered loans.
			category = ("" + category.charAt(0)).toUpperCase() + category.substring(1).toLowerCase();
			if ("TIERED_LOAN".equalsIgnoreCase(category)) {
				// Tiered loans become LOAN so that onBindViewHolder gives them the loan due rows,
				// e.g. a category of tiered_loan ends up as LOAN.
				acc.setCategory("LOAN");
			}
			if ("DEPOSIT".equalsIgnoreCase(category)) {
				this.hasDeposit = true;
			}
		}
	}

	// Creates the holder for a view type: 100 account row, 101 footer, 102 cross-sell card.
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for any view type other than 100, 101 and 102, which are the only values
		// getItemViewType returns.
		RecyclerView.ViewHolder viewHolder = null;
		View itemLayoutView;
		switch (viewType) {
		case 100:
			itemLayoutView = LayoutInflater.from(context).inflate(
					R.layout.account_list_cell, parent, false);
			// The holder gets the adapter so that its click handler can reach clickListener.
			viewHolder = new AccountViewHolder(this, itemLayoutView);
			AccountViewHolder vh = (AccountViewHolder) viewHolder;
			vh.nameText = (TextView) itemLayoutView
					.findViewById(R.id.account_name);
			vh.holderText = (TextView) itemLayoutView
					.findViewById(R.id.account_holder);
			vh.currentBalanceText = (TextView) itemLayoutView
					.findViewById(R.id.account_current_balance);
			vh.currentBalanceLabel = (TextView) itemLayoutView
					.findViewById(R.id.account_current_balance_label);
			vh.availableBalanceRow = itemLayoutView
					.findViewById(R.id.account_available_balance_row);
			vh.availableBalanceText = (TextView) itemLayoutView
					.findViewById(R.id.account_available_balance);
			vh.availableBalanceLabel = (TextView) itemLayoutView
					.findViewById(R.id.account_available_balance_label);
			vh.creditLayout = itemLayoutView
					.findViewById(R.id.account_list_credit_layout);
			vh.creditStmtBalanceRow = itemLayoutView
					.findViewById(R.id.account_credit_stmt_balance);
			vh.creditStmtAmountText = (TextView) itemLayoutView
					.findViewById(R.id.account_credit_stmt_amount);
			vh.creditDueRow = itemLayoutView
					.findViewById(R.id.account_credit_due_row);
			vh.creditMinDueText = (TextView) itemLayoutView
					.findViewById(R.id.account_credit_min_due_amount);
			vh.creditDueDateRow = itemLayoutView
					.findViewById(R.id.account_credit_due_date_row);
			vh.creditDueDateText = (TextView) itemLayoutView
					.findViewById(R.id.account_credit_due_date);
			vh.loanLayout = itemLayoutView
					.findViewById(R.id.account_list_loan_layout);
			vh.loanDueRow = itemLayoutView
					.findViewById(R.id.account_loan_due_row);
			vh.loanDueAmountText = (TextView) itemLayoutView
					.findViewById(R.id.account_loan_due_amount);
			vh.loanDueDateRow = itemLayoutView
					.findViewById(R.id.account_loan_due_date_row);
			vh.loanDueDateText = (TextView) itemLayoutView
					.findViewById(R.id.account_loan_due_date);
			// The holder is the row's click listener, so a tap anywhere on the row selects the
			// account.
			itemLayoutView.setOnClickListener(vh);
			break;
		case 101:
			itemLayoutView = LayoutInflater.from(context).inflate(
					R.layout.account_detail_footer, parent, false);
			viewHolder = new FooterViewHolder(itemLayoutView);
			FooterViewHolder fvh = (FooterViewHolder) viewHolder;
			// footerView is the whole inflated row, so hiding it hides the footer entirely.
			fvh.footerView = itemLayoutView;
			fvh.footerText = (TextView) itemLayoutView
					.findViewById(R.id.account_info_footer_text);
			break;
		case 102:
			itemLayoutView = LayoutInflater.from(context).inflate(
					R.layout.account_detail_xsell_card, parent, false);
			viewHolder = new XSellViewHolder(itemLayoutView);
			XSellViewHolder xsh = (XSellViewHolder) viewHolder;
			xsh.webView = (XSellWebView) itemLayoutView
					.findViewById(R.id.xsell_browser);
			xsh.progressIndicator = itemLayoutView
					.findViewById(R.id.xsell_progress_indicator);
			break;
		default:
			break;
		}
		return viewHolder;
	}

	// View type of a position.
	@Override
	public int getItemViewType(int position) {
		int type;
		// Example with 3 accounts: position 3 is the card when cross-sell is enabled and the
		// footer otherwise; position 4 can only be the footer.
		if (position == accounts.size() && webHelper.xSellEnabled) {
			type = 102;
		} else if (position < accounts.size()) {
			type = 100;
		} else {
			type = 101;
		}
		return type;
	}

	// Binds the data of a position to its holder.
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AccountViewHolder) {
			AccountViewHolder viewHolder = (AccountViewHolder) holder;
			Account account = accounts.get(position);
			String accountCategory = account.getCategory();
			// Header accounts get no binding at all.
			if (!account.getIsHeader()) {
				String nickName = account.getNickName();
				// A nickname made only of spaces counts as missing, so the description is used
				// instead.
				String displayName = nickName != null && nickName.trim().length() > 0 ? nickName
						: account.getDescription();
				String maskedNumber = account.getDisplayAccNumber();
				// An empty masked number still leaves the trailing space after the name.
				viewHolder.nameText.setText(displayName
						+ " "
						+ (!TextUtils.isEmpty(maskedNumber) ? maskedNumber
								: ""));
				String primaryHolderName = account.getPrimaryHolderName();
				// Every optional row is reset to GONE before it is conditionally shown, because a
				// recycled holder keeps the visibility it had for the account it showed last.
				viewHolder.holderText.setVisibility(View.GONE);
				if (AccountOwnershipEnum.JOINT.toString().equals(
						account.getOwnershipType())
						&& !TextUtils.isEmpty(primaryHolderName)) {
					viewHolder.holderText.setVisibility(View.VISIBLE);
					String primaryAccountNumber = account
							.getDisplayPrimaryMemberNumber();
					viewHolder.holderText
							.setText(primaryHolderName
									+ " "
									+ (TextUtils
											.isEmpty(primaryAccountNumber) ? ""
											: primaryAccountNumber));
				}
				viewHolder.availableBalanceRow.setVisibility(View.GONE);
				String currentBalance = account.getCurrentBalance();
				String availableBalance = account.getAvailableBalance();
				int primaryTextColor = context.getResources().getColor(
						R.color.account_primary_amount);
				int secondaryTextColor = context.getResources().getColor(
						R.color.account_secondary_amount);
				// Deposit and investment balances start in the primary color; all other categories
				// use the secondary color.
				if ("DEPOSIT".equalsIgnoreCase(accountCategory)) {
					viewHolder.currentBalanceText
							.setTextColor(primaryTextColor);
					if (account.hasAvailableBalance()) {
						if (!TextUtils.isEmpty(availableBalance)) {
							// The double asterisk points to the footer note, which can only appear
							// when showFooter is set.
							String optionalAsterisk = showFooter ? context
									.getString(R.string.double_asterisk) : "";
							viewHolder.availableBalanceLabel
									.setText(AppUtils
											.getString(R.string.deposit_available)
											+ optionalAsterisk);
							viewHolder.availableBalanceRow
									.setVisibility(View.VISIBLE);
							viewHolder.availableBalanceText
									.setText(AppUtils.formatAmount(
											availableBalance));
							viewHolder.availableBalanceRow
									.setContentDescription(AppUtils
											.getString(
													R.string.available_balance_amount_accessibility,
													AccessibilityUtils
															.describeAmount(availableBalance)));
						}
					}
				} else if ("INVESTMENT".equalsIgnoreCase(accountCategory)) {
					viewHolder.currentBalanceText
							.setTextColor(primaryTextColor);
				} else {
					viewHolder.currentBalanceText
							.setTextColor(secondaryTextColor);
				}
				// This overrides the category color: a non-empty balance of zero or less, e.g. "0"
				// or "-12.50", is shown in the secondary color.
				if (!TextUtils.isEmpty(currentBalance)
						&& Float.parseFloat(currentBalance) <= 0) {
					viewHolder.currentBalanceText
							.setTextColor(secondaryTextColor);
				}
				String balanceLabel = AccountFilters.getBalanceLabel(context,
						account);
				viewHolder.currentBalanceLabel.setText(balanceLabel);
				viewHolder.currentBalanceText.setText(AppUtils
						.formatAmount(currentBalance));
				viewHolder.currentBalanceText
						.setContentDescription(AppUtils
								.getString(R.string.amount_accessibility)
								+ AccessibilityUtils
										.describeAmount(currentBalance));
				viewHolder.creditLayout.setVisibility(View.GONE);
				AccountTypeEnum typeEnum = account.getAccountTypeEnum();
				// Credit card loans get statement balance, minimum due and due date rows, and each
				// row is shown only when its value is non-empty.
				if (AccountTypeEnum.CREDIT_CARD_LOAN.equals(typeEnum)) {
					viewHolder.creditLayout.setVisibility(View.VISIBLE);
					String dueDate = account.getDueDate();
					String stmtAmount = account.getLastStateMentBal();
					// The statement balance goes through formatBalance, unlike the due amount,
					// which uses formatAmount.
					stmtAmount = formatBalance(stmtAmount);
					String dueAmount = account.getNextPayment();
					dueAmount = AppUtils.formatAmount(dueAmount);
					viewHolder.creditDueRow.setVisibility(View.GONE);
					viewHolder.creditDueDateRow.setVisibility(View.GONE);
					viewHolder.creditStmtBalanceRow.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(stmtAmount)) {
						viewHolder.creditStmtBalanceRow
								.setVisibility(View.VISIBLE);
						viewHolder.creditStmtAmountText.setText(stmtAmount);
					}
					// Visibility depends on the formatted due amount, not on the raw value.
					if (!TextUtils.isEmpty(dueAmount)) {
						viewHolder.creditDueRow.setVisibility(View.VISIBLE);
						viewHolder.creditMinDueText.setText(dueAmount);
					}
					if (!TextUtils.isEmpty(dueDate)) {
						viewHolder.creditDueDateRow.setVisibility(View.VISIBLE);
						viewHolder.creditDueDateText.setText(formatDate(dueDate));
					}
				}
				viewHolder.loanLayout.setVisibility(View.GONE);
				// LOAN includes the tiered loans renamed in the constructor; credit card loans are
				// excluded because they already use the credit layout.
				if ("LOAN".equalsIgnoreCase(accountCategory)
						&& !(AccountTypeEnum.CREDIT_CARD_LOAN.equals(typeEnum))) {
					viewHolder.loanLayout.setVisibility(View.VISIBLE);
					String dueDate = account.getDueDate();
					String dueAmount = account.getNextPayment();
					viewHolder.loanDueRow.setVisibility(View.GONE);
					viewHolder.loanDueDateRow.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(dueAmount)) {
						viewHolder.loanDueRow.setVisibility(View.VISIBLE);
						viewHolder.loanDueAmountText.setText(AppUtils
								.formatAmount(dueAmount));
						viewHolder.loanDueAmountText
								.setContentDescription(AccessibilityUtils
										.describeAmount(dueAmount));
					}
					if (!TextUtils.isEmpty(dueDate)) {
						viewHolder.loanDueDateRow.setVisibility(View.VISIBLE);
						viewHolder.loanDueDateText.setText(formatDate(dueDate));
					}
				}
			}
		} else if (holder instanceof FooterViewHolder) {
			FooterViewHolder viewHolder = (FooterViewHolder) holder;
			viewHolder.footerView.setVisibility(View.GONE);
			if (hasDeposit && showFooter) {
				viewHolder.footerView.setVisibility(View.VISIBLE);
				viewHolder.footerText.setText(context
						.getString(R.string.double_asterisk)
						+ " "
						+ AppSettingsDataContainer.getInstance().getRegDDText());
			}
		} else if (holder instanceof XSellViewHolder) {
			XSellViewHolder viewHolder = (XSellViewHolder) holder;
			// The flag makes the HTML load once per holder, so rebinding a card that is already
			// loaded changes nothing.
			if (!viewHolder.loaded) {
				// A height of zero or less leaves both layout heights as they were inflated.
				boolean xsellHeightAvailable = webHelper.getXSellHeight(context) > 0;
				if (xsellHeightAvailable) {
					int height = webHelper.getXSellHeight(context);
					viewHolder.webView.getLayoutParams().height = height;
					// Below API 21 itemView gets three times dpToPx(context, 4) added on top
					// of the web view height. From 21 on, both get the same height.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						height += 3 * DeviceUtils.dpToPx(context, 4);
					}
					viewHolder.itemView.getLayoutParams().height = height;
				}
				// The listener is attached before loading so that the finish callback can reveal
				// the web view.
				viewHolder.webView
						.setOnFinishListener(new XSellLoadListener(this,
								viewHolder));
				// The asset base URL lets relative references in the cross-sell HTML resolve to
				// files in the app's assets.
				viewHolder.webView.loadDataWithBaseURL("file:///android_asset/",
						webHelper.getXSellHtml(), "text/html", "utf-8", null);
				viewHolder.loaded = true;
			}
		}
	}

	// Number of items: accounts, plus the optional footer and cross-sell card.
	@Override
	public int getItemCount() {
		// Must agree with getItemViewType, which maps every counted position. Example: 3
		// accounts with the footer on and the card off give 4.
		return (showFooter ? 1 : 0) + accounts.size()
				+ (webHelper.xSellEnabled ? 1 : 0);
	}

	/**
	 * Parses a timestamp in the pattern yyyy-MM-dd-hh:mm with the US locale and reformats it
	 * through DateFormatter. Null or blank input gives an empty string, and so does input that
	 * fails to parse, which is also logged.
	 */
	private static String formatDate(String date) {
		String regularDate = "";
		if (date != null && date.trim().length() > 0) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh:mm",
						Locale.US);
				Date d = format.parse(date);
				regularDate = DateFormatter.formatDate(d);
			} catch (ParseException e) {
				AppUtils.logError();
			}
		}
		return regularDate;
	}

	/**
	 * Formats a numeric string with grouping and exactly two decimals, using the default locale's
	 * separators, e.g. "1234.5" becomes "1,234.50". Null or empty input is returned unchanged, and
	 * so is non-numeric input, which is also logged.
	 */
	private static String formatBalance(String balance) {
		if (!TextUtils.isEmpty(balance)) {
			try {
				double value = Double.parseDouble(balance);
				DecimalFormat formatter = new DecimalFormat("#,##0.00");
				balance = formatter.format(value);
			} catch (NumberFormatException e) {
				AppUtils.logError();
			}
		}
		return balance;
	}
}
