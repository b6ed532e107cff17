/*
 * Builds each row of an account picker list from the Account at that position, choosing the
 * balance and extra lines to show by the account's category string. Rows are inflated once and
 * then reused. Each bind looks up the TextViews again, stores them in instance fields, applies the
 * shared font and hides the second misc line before filling them. DEPOSIT, non-card LOAN,
 * credit-card LOAN, INVESTMENT and CROSS_USER_ACCOUNT each take their own branch, and both loan
 * branches read the app configuration to decide whether a payoff amount may appear. hideDetails
 * switches both loan branches between a detailed view and a plain balance.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.config.ConfigLoader;
import com.banking.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.common.Account.AccountOwnershipEnum;
import com.banking.model.datacontainer.common.Account.AccountTypeEnum;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * Handles the list view for the popup that shows up to select an account in the transfer tab.
 */
public final class TransferAccountAdapter extends ArrayAdapter {

    public TransferAccountAdapter(Context ctx, List<Account> list)
    {
        // getView and getItem read the accounts field, which holds the list passed in here, not
        // the base class's storage.
        super(ctx, R.id.tr_acc_amount, list);
        this.accounts = list;
        this.context = ctx;
        // The size-13 font is loaded once and shared by every row.
        this.typeface = FontLoader.getTypeface(13);

        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // It starts false, so loan rows show due dates, next payments and payoff lines unless this
        // value changes.
        hideDetails = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Account accnt = getAccount(position);
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.transfer_popup_list_row, null);
        }


        // The row's tag holds the bound Account itself, not a view holder.
        view.setTag(accnt);

        // These fields are reassigned on every call, so they describe only the row being bound
        // right now and are not meant to be read outside getView.
        categoryView = (TextView) view.findViewById(R.id.tr_acc_category);
        numberView = (TextView) view.findViewById(R.id.tr_acc_number);
        nameView = (TextView) view.findViewById(R.id.tr_acc_name);
        amountView = (TextView) view.findViewById(R.id.tr_acc_amount);
        miscView = (TextView) view.findViewById(R.id.tr_acc_misc);
        miscLine2View = (TextView) view.findViewById(R.id.tr_acc_misc_line_2);
        // Hidden first because a recycled row may still show a previous loan's payoff line. Only
        // the two loan branches make it visible again.
        miscLine2View.setVisibility(View.GONE);

        categoryView.setTypeface(typeface);
        numberView.setTypeface(typeface);
        nameView.setTypeface(typeface);
        amountView.setTypeface(typeface);
        miscView.setTypeface(typeface);
        miscLine2View.setTypeface(typeface);

        // The nickname is preferred, and the description is used when the nickname is null or
        // empty.
        if (TextUtils.isEmpty(accnt.getNickName()))
        {
            categoryView.setText(accnt.getDescription());
        }
        else
        {
            categoryView.setText(accnt.getNickName());
        }

        String accountNumber = accnt.getDisplayAccNumber();
        String primaryMemberNumber = accnt.getDisplayPrimaryMemberNumber();

        // With both numbers, they are joined as member:account, so 1234 and 56 give 1234:56. With
        // no member number the account number is shown alone; otherwise the member number is shown
        // alone.
        if (!TextUtils.isEmpty(accountNumber) &&
                !TextUtils.isEmpty(primaryMemberNumber))
        {
            numberView.setText(primaryMemberNumber + ":" + accountNumber);
        }
        else if (TextUtils.isEmpty(primaryMemberNumber))
        {
            numberView.setText(accountNumber);
        }
        else
        {
            numberView.setText(primaryMemberNumber);
        }

        // The primary holder's name appears only for joint accounts that have one, matched against
        // the string form of the JOINT constant.
        if (AccountOwnershipEnum.JOINT.toString().equals(accnt.getOwnershipType()) &&
                !TextUtils.isEmpty(accnt.getPrimaryHolderName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(accnt.getPrimaryHolderName());
        }
        else
        {
            nameView.setVisibility(View.GONE);
        }

        // Categories are matched without regard to case, so deposit and DEPOSIT take the same
        // branch.
        if ("DEPOSIT".equalsIgnoreCase(accnt.getCategory()))
        {
            miscView.setVisibility(View.GONE);
            amountView.setVisibility(View.VISIBLE);
            // The available balance is used unless it is empty or exactly the string 0.00, in
            // which case the current balance is shown. A value such as 0 is not caught by this
            // string test and is still shown as the available balance.
            if (!TextUtils.isEmpty(accnt.getAvailableBalance())
                    && !accnt.getAvailableBalance().equals("0.00"))
            {
                amountView.setText(AppUtils.formatAmount(accnt.getAvailableBalance()));
                amountView.setContentDescription(AppUtils.getString(R.string.amount_accessibility) +
                        AccessibilityUtils.describeAmount(accnt.getAvailableBalance()));
            }
            else
            {
                amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
                amountView.setContentDescription(AppUtils.getString(R.string.amount_accessibility) +
                        AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));
            }
        }
        else if ("LOAN".equalsIgnoreCase(accnt.getCategory()) &&
                !accnt.getAccountTypeEnum().equals(AccountTypeEnum.CREDIT_CARD_LOAN))
        {
            miscView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            // The due line appears only in detailed mode and only when a due date exists,
            // formatted as month and day.
            if (!hideDetails && !TextUtils.isEmpty(accnt.getDueDate()))
            {
                miscView.setText(AppUtils.getString(R.string.due_prefix)
                        + DateFormatter.formatDate(accnt.getDueDate(), "MMM d"));
            }
            else
            {
                miscView.setVisibility(View.GONE);
            }
            if (!hideDetails)
            {
                // The next payment is preferred, and the current balance fills in when the next
                // payment is empty.
                if (!TextUtils.isEmpty(accnt.getNextPayment()))
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getNextPayment()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getNextPayment()));
                }
                else
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));
                }

                String payoffAmtKey = accnt.getPayOffAmount();
                // When payOffAmount is listed among the configured suppressed fields, the payoff
                // line is hidden for every loan row.
                boolean hideFlag = ConfigLoader.getConfiguration(AccountsConfiguration.class).getSuppressedFields().contains("payOffAmount");

                // The payoff line appears only when a payoff exists, is not suppressed, and does
                // not format the same as 0.00. Comparing formatted strings treats any value that
                // formats like 0.00 as zero.
                if (!TextUtils.isEmpty(payoffAmtKey) && !AppUtils.formatAmount(payoffAmtKey).equals(AppUtils.formatAmount("0.00")) && !hideFlag)
                {

                    miscLine2View.setText(AppUtils.getString(R.string.transfer_to_account_payoff_text, AppUtils.formatAmount(payoffAmtKey)));
                    miscLine2View.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // In plain mode the available balance is used when the account reports one,
                // otherwise the current balance.
                if (accnt.hasAvailableBalance())
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getAvailableBalance()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getAvailableBalance()));
                }
                else
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));
                }
            }
        }
        else if ("LOAN".equalsIgnoreCase(accnt.getCategory()) &&
                accnt.getAccountTypeEnum().equals(AccountTypeEnum.CREDIT_CARD_LOAN))
        {
            miscView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);

            // Both values are formatted before they are tested, so whether each counts as empty
            // depends on what formatAmount returns for it.
            String minDueAmount = AppUtils.formatAmount(accnt.getNextPayment());
            String statementBalance = AppUtils.formatAmount(accnt.getLastStateMentBal());
            String messageText = "";

            if (!hideDetails)
            {

                // There are four cases. With both values the min-due message names both; with only
                // a statement balance or only a minimum due, the matching single message is used;
                // with neither, the misc line is hidden.
                if (!TextUtils.isEmpty(minDueAmount) && !TextUtils.isEmpty(statementBalance))
                {
                    messageText = String.format(context.getString(R.string.Tranfer_min_due_of_message), minDueAmount, statementBalance);
                }
                else if (TextUtils.isEmpty(minDueAmount) && !TextUtils.isEmpty(statementBalance))
                {
                    messageText = String.format(context.getString(R.string.Tranfer_stmt_bal_message), statementBalance);
                }
                else if (TextUtils.isEmpty(statementBalance) && !TextUtils.isEmpty(minDueAmount))
                {
                    messageText = String.format(context.getString(R.string.Tranfer_min_due_message), minDueAmount);
                }
                else
                {
                    miscView.setVisibility(View.GONE);
                }

                // The text is set even when the line is hidden, so an empty message replaces text
                // left over from a recycled row.
                miscView.setText(messageText);

                // In detailed mode a credit-card row always shows its current balance as the
                // amount.
                amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
                amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));

                String payoffAmtKey = accnt.getPayOffAmount();
                boolean hideFlag = ConfigLoader.getConfiguration(AccountsConfiguration.class).getSuppressedFields().contains("payOffAmount");

                if (!TextUtils.isEmpty(payoffAmtKey) && !AppUtils.formatAmount(payoffAmtKey).equals(AppUtils.formatAmount("0.00")) && !hideFlag)
                {

                    miscLine2View.setText(AppUtils.getString(R.string.transfer_to_account_payoff_text, AppUtils.formatAmount(payoffAmtKey)));
                    miscLine2View.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // In plain mode the credit-card message line is dropped and only a balance is
                // shown.
                miscView.setVisibility(View.GONE);

                if (accnt.hasAvailableBalance())
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getAvailableBalance()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getAvailableBalance()));
                }
                else
                {
                    amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
                    amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));
                }
            }
        }
        else if ("INVESTMENT".equalsIgnoreCase(accnt.getCategory()))
        {
            miscView.setVisibility(View.GONE);
            amountView.setVisibility(View.VISIBLE);
            // Investment rows always show the current balance with no extra line.
            amountView.setText(AppUtils.formatAmount(accnt.getCurrentBalance()));
            amountView.setContentDescription(AccessibilityUtils.describeAmount(accnt.getCurrentBalance()));
        }
        else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(accnt.getCategory()))
        {
            miscView.setVisibility(View.GONE);
            amountView.setVisibility(View.VISIBLE);
            // Cross-user rows show the linked label text in place of an amount.
            amountView.setText(context.getString(R.string.Transfer_linked));
        }

        return view;
    }

    /**
     * Returns the Account at that position in the accounts list, so an index outside the list
     * throws from List.get.
     */
    public Object getItem(int position){
        return getAccount(position);
    }

    private Account getAccount(int position) {
        return accounts.get(position);
    }

    private boolean hideDetails;
    private TextView categoryView;
    private TextView numberView;
    private TextView nameView;
    private TextView amountView;
    private TextView miscView;
    private TextView miscLine2View;

    private final List<Account> accounts;
    private final Context context;
    private final Typeface typeface;
    private final LayoutInflater inflater;

}
