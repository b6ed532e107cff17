/*
 * Fills the secondary labels of an account row according to the account's category and a layout
 * code, then builds spoken text from the labels that end up visible. formatSummary writes lbl2,
 * lbl3 and lbl4 and only reads lbl1. When accessibility is on, it returns a string that joins the
 * text of the visible labels. Code 101 is the fuller layout, which adds loan due, payment and
 * payoff details; 100 is the compact one, and any other code leaves every label untouched. Whether
 * a payoff is shown also depends on the suppressed-fields list in the accounts configuration.
 */
package com.banking.tab.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.config.ConfigLoader;
import com.banking.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.model.datacontainer.common.Account;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

/**
 * Formats the account summary labels based on the label count and builds
 * their accessibility text.
 */
public class AccountSummaryFormatter {

    /**
     * Created lazily by getInstance; formatSummary is static and never reads it.
     */
    private static AccountSummaryFormatter instance = null;

    private String separator = ":";

    /**
     * Creates the single instance on the first call; holding the class lock across the check and
     * the assignment stops two threads from each creating one.
     */
    public static AccountSummaryFormatter getInstance() {
        synchronized (AccountSummaryFormatter.class) {
            if (instance == null) {
                instance = new AccountSummaryFormatter();
            }
            return instance;
        }
    }

    /**
     * Requires a non-null account and, for codes 100 and 101, a non-null lbl2, which is written
     * without a check; a null lbl3 or lbl4 is skipped. Returns an empty string for any other code,
     * and for 100 or 101 it returns an empty string unless accessibility is enabled.
     */
    public static String formatSummary(Account account, int labelCount, final TextView lbl1,
            TextView lbl2, TextView lbl3, TextView lbl4) {
        String accessibilityString = "";
        switch (labelCount) {
            // Code 101 hides lbl4 first, so that only a loan with a payoff amount shows it again,
            // and then shares all of code 100's handling; under code 100 lbl4 keeps whatever state
            // it had.
            case 101:
                if (lbl4 != null) {
                    lbl4.setVisibility(View.GONE);
                }
                // falls through
            case 100:
                // Made visible up front, and each category branch below hides it again when it has
                // nothing to show; a category that matches none of the branches leaves it visible
                // with its previous text and leaves lbl3 untouched.
                lbl2.setVisibility(View.VISIBLE);
                if ("DEPOSIT".equalsIgnoreCase(
                        account.getCategory())) {
                    if (Account.AccountOwnershipEnum.JOINT.toString().equals(
                            account.getOwnershipType())) {
                        lbl2.setText(account.getPrimaryHolderName());
                    } else {
                        lbl2.setVisibility(View.GONE);
                    }
                    if (null != lbl3) {
                        // An empty available balance, or exactly the string "0.00", falls back to
                        // the current balance; a value such as "0.0" does not equal "0.00", so it
                        // is shown as the available balance.
                        if (!TextUtils.isEmpty(
                                account.getAvailableBalance()) && !account.getAvailableBalance()
                                .equals("0.00")) {
                            lbl3.setVisibility(View.VISIBLE);
                            lbl3.setText(
                                    AppUtils.formatAmount(account.getAvailableBalance()));
                        } else {
                            lbl3.setVisibility(View.VISIBLE);
                            lbl3.setText(AppUtils
                                    .formatAmount(account.getCurrentBalance()));
                        }
                    }
                } else if ("LOAN".equalsIgnoreCase(
                        account.getCategory()) && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
                    if (101 == labelCount) {
                        // The due prefix is followed by the due date in the pattern "MMM d", an
                        // abbreviated month name and the day of the month.
                        if (!TextUtils.isEmpty(account.getDueDate())) {
                            lbl2.setText(AppUtils
                                    .getString(R.string.due_prefix)
                                    + DateFormatter.formatDate(
                                    account.getDueDate(),
                                    "MMM d"));
                        } else {
                            lbl2.setVisibility(View.GONE);
                        }
                        if (lbl3 != null) {
                            if (!TextUtils.isEmpty(account.getNextPayment())) {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(
                                        AppUtils.formatAmount(account.getNextPayment()));
                            } else {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(AppUtils
                                        .formatAmount(account.getCurrentBalance()));
                            }
                        }
                        // Read from configuration on every call; listing payOffAmount among the
                        // suppressed fields keeps lbl4 hidden even when the account has a payoff
                        // amount.
                        final boolean isPayOffSuppressed = ConfigLoader.getConfiguration(AccountsConfiguration.class)
                                .getSuppressedFields().contains("payOffAmount");
                        // Both sides go through formatAmount, so any payoff that formats the same
                        // as zero counts as no payoff, whatever its raw spelling.
                        if (!TextUtils.isEmpty(account.getPayOffAmount()) && lbl4 != null
                                && !AppUtils.formatAmount(account.getPayOffAmount())
                                .equals(AppUtils.formatAmount("0.00"))
                                && !isPayOffSuppressed) {
                            lbl4.setVisibility(View.VISIBLE);
                            lbl4.setText(AppUtils.formatString(
                                    R.string.transfer_to_account_payoff_text,
                                    new Object[]{AppUtils.formatAmount(account
                                            .getPayOffAmount())}));
                        }
                    } else {
                        // In the compact layout, loans hide lbl2 and show the available balance
                        // when the account reports one, otherwise the current balance.
                        lbl2.setVisibility(View.GONE);
                        if (lbl3 != null) {
                            if (account.hasAvailableBalance()) {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(
                                        AppUtils.formatAmount(account.getAvailableBalance()));
                            } else {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(AppUtils
                                        .formatAmount(account.getCurrentBalance()));
                            }
                        }
                    }
                } else if ("LOAN".equalsIgnoreCase(
                        account.getCategory()) && account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
                    if (101 == labelCount) {
                        // The text of lbl2 depends on which of next payment and last statement
                        // balance are present. Both give the min-due-of message with both amounts,
                        // only the statement balance gives the statement message, only the next
                        // payment gives the min-due message, and neither hides lbl2.
                        if (!TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
                            lbl2.setVisibility(View.VISIBLE);
                            lbl2.setText(String.format(
                                    AppUtils.getString(R.string.Tranfer_min_due_of_message),
                                    AppUtils.formatAmount(account.getNextPayment()),
                                    AppUtils.formatAmount(account.getLastStateMentBal())));
                        } else if (TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
                            lbl2.setVisibility(View.VISIBLE);
                            lbl2.setText(String.format(
                                    AppUtils.getString(R.string.Tranfer_stmt_bal_message),
                                    AppUtils.formatAmount(account.getLastStateMentBal())));
                        } else if (TextUtils.isEmpty(account.getLastStateMentBal()) && !TextUtils.isEmpty(account.getNextPayment())) {
                            lbl2.setVisibility(View.VISIBLE);
                            lbl2.setText(String.format(
                                    AppUtils.getString(R.string.Tranfer_min_due_message),
                                    AppUtils.formatAmount(account.getNextPayment())));
                        } else {
                            lbl2.setVisibility(View.GONE);
                        }

                        if (lbl3 != null) {
                            lbl3.setVisibility(View.VISIBLE);
                            lbl3.setText(AppUtils.formatAmount(account.getCurrentBalance()));
                        }
                        final boolean isPayOffSuppressed = ConfigLoader.getConfiguration(AccountsConfiguration.class)
                                .getSuppressedFields().contains("payOffAmount");
                        if (!TextUtils.isEmpty(account.getPayOffAmount()) && lbl4 != null
                                && !AppUtils.formatAmount(account.getPayOffAmount())
                                .equals(AppUtils.formatAmount("0.00"))
                                && !isPayOffSuppressed) {
                            lbl4.setVisibility(View.VISIBLE);
                            lbl4.setText(AppUtils.formatString(
                                    R.string.transfer_to_account_payoff_text,
                                    new Object[]{AppUtils.formatAmount(account
                                            .getPayOffAmount())}));
                        }
                    } else {
                        lbl2.setVisibility(View.GONE);
                        if (lbl3 != null) {
                            if (account.hasAvailableBalance()) {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(
                                        AppUtils.formatAmount(account.getAvailableBalance()));
                            } else {
                                lbl3.setVisibility(View.VISIBLE);
                                lbl3.setText(AppUtils
                                        .formatAmount(account.getCurrentBalance()));
                            }
                        }
                    }
                } else if ("INVESTMENT".equalsIgnoreCase(
                        account.getCategory())) {
                    if (Account.AccountOwnershipEnum.JOINT.toString().equals(
                            account.getOwnershipType())) {
                        lbl2.setVisibility(View.VISIBLE);
                        lbl2.setText(account.getPrimaryHolderName());
                    } else {
                        lbl2.setVisibility(View.GONE);
                    }
                    if (null != lbl3) {
                        lbl3.setVisibility(View.VISIBLE);
                        lbl3.setText(AppUtils.formatAmount(account
                                .getCurrentBalance()));
                    }
                } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(
                        account.getCategory())) {
                    // Linked accounts of another user show the holder name only when one is
                    // present, and lbl3 carries the Transfer_linked string instead of an amount.
                    if (TextUtils.isEmpty(account.getPrimaryHolderName())) {
                        lbl2.setVisibility(View.GONE);
                    } else {
                        lbl2.setText(account.getPrimaryHolderName());
                        lbl2.setVisibility(View.VISIBLE);
                    }
                    if (null != lbl3) {
                        lbl3.setVisibility(View.VISIBLE);
                        lbl3.setText(AppUtils.getString(R.string.Transfer_linked));
                    }

                }
                break;
            default:
                return "";
        }

        // Labels are spoken in the order lbl1, lbl3, lbl2, lbl4, not the parameter order, and each
        // visible label adds a space and its text. For example, a visible lbl1 "A", a visible lbl3
        // "B" and the rest hidden give " A B", with a leading space.
        if (AccessibilityUtils.isAccessibilityEnabled(AppUtils.getAppContext())) {
            if (null != lbl1 && lbl1.getVisibility() == View.VISIBLE) {
                accessibilityString += " " + lbl1.getText();
            }
            if (null != lbl3 && lbl3.getVisibility() == View.VISIBLE) {
                accessibilityString += " " + lbl3.getText();
            }
            if (null != lbl2 && lbl2.getVisibility() == View.VISIBLE) {
                accessibilityString += " " + lbl2.getText();
            }
            if (null != lbl4 && lbl4.getVisibility() == View.VISIBLE) {
                accessibilityString += " " + lbl4.getText();
            }
        }
        return accessibilityString;
    }
}
