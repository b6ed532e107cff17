package com.banking.utils;

import android.content.Context;
import android.content.res.Resources;

import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.common.Account.AccountTypeEnum;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks accounts usable as transfer endpoints and chooses the balance label for an account.
 */
public final class AccountFilters {
    /**
     * Filters a list of source accounts based on whether they can be used for the specified transfer
     * direction.  Excludes:
     * <ul>
     *     <li>accounts with no balance data at all (N/A accounts), when requireBalance is set
     *     <li>accounts that aren't valid transfer targets for the specified direction
     * </ul>
     * @param sourceAccounts The complete source list of accounts to be filtered
     * @param direction The direction for which the accounts should be filtered
     * @return a list of accounts that will be valid transfer endpoints for the specified direction
     */
    public static List<Account> filterAccounts(List<Account> sourceAccounts, int direction, boolean requireBalance) {
        return selectTransferAccounts(sourceAccounts, direction, requireBalance);
    }

    /**
     * A null accountList yields an empty list, never null. transferType 100 selects "from"
     * accounts; any other value selects "to" accounts.
     */
    public static List<Account> selectTransferAccounts(List<Account> accountList, int transferType,
                                                       boolean requireBalance) {
        List<Account> filteredAccountList = new ArrayList<Account>();
        if (accountList != null) {
            for (Account account : accountList) {
                // 100 selects "transfer from" accounts, anything else "transfer to" accounts
                if (transferType == 100) {
                    boolean transferFrom = account.isTransferFrom();
                    // With requireBalance false, every "from" account passes. Otherwise an account
                    // needs an available or a current balance.
                    boolean hasBalance =
                            !requireBalance || account.hasAvailableBalance() || account.hasCurrentBalance();
                    if (transferFrom) {
                        if (hasBalance) {
                            filteredAccountList.add(account);
                        }
                    }
                } else if (account.isTransferTo()) {
                    filteredAccountList.add(account);
                }
            }
        }
        return filteredAccountList;
    }

    /**
     * LOAN accounts get "outstanding" only for credit-card loans; other loans keep the generic
     * balance label. DEPOSIT accounts get "current". Any other category, including null, gets the
     * generic label. Category matching ignores case.
     */
    public static String getBalanceLabel(Context context, Account account) {
        String category = account.getCategory();
        Account.AccountTypeEnum typeEnum = account.getAccountTypeEnum();

        Resources resources = context.getResources();
        String result = resources.getString(R.string.accounts_label_balance);
        if ("LOAN".equalsIgnoreCase(category)) {
            if (AccountTypeEnum.CREDIT_CARD_LOAN.equals(typeEnum)) {
                result = resources.getString(R.string.accounts_label_outstanding);
            }
        } else if ("DEPOSIT".equalsIgnoreCase(category))
            result = resources.getString(R.string.deposit_current);
        return result;
    }
}
