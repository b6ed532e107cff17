/*
 * Assembles what transfer screens list: display names for accounts and recipients, the overpayment
 * options a loan category permits, whether intra-FI transfers are on, and the TransferItem rows
 * for accounts, recipients and headers. Overpayment options and the intra-FI switch come from the
 * TransferConfiguration that ConfigLoader supplies, while recipients come from the container
 * cached in AppSession. The add methods append to a list the caller owns, so the order of the
 * calls sets the row order.
 */
package com.banking.utils;

import android.text.TextUtils;

import com.banking.adapters.transfer.AccountTransferItem;
import com.banking.adapters.transfer.IntraFiRecipientItem;
import com.banking.adapters.transfer.RecipientPlaceholderItem;
import com.banking.adapters.transfer.TransferItem;
import com.banking.adapters.transfer.TypedTransferItem;
import com.banking.config.ConfigLoader;
import com.banking.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.model.JSON.userConfiguration.TransferConfiguration.IntraFITransferConfiguration;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientDataContainer;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.session.AppSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TransferUtils {

    /**
     * Extract a user-recognizable account label for display.
     *
     * Returns the nickname if the nickname is non-empty and the description otherwise.
     *
     * @param account the Account in question
     * @return label for this account
     */
    public static String getDisplayName(Account account) {
        String name = account.getNickName();
        if(TextUtils.isEmpty(name)) {
            name = account.getDescription();
        }
        return name;
    }

    /**
     * Extract a reasonable user-friendly name for the recipient.
     *
     * @param recipient the recipient info
     * @return the nickname, or the display account number when the nickname is empty
     */
    public static String getRecipientDisplayName(IntraFIRecipientDataContainer recipient) {
        String name = recipient.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = recipient.getDisplayAccountNumber();
        }
        return name;
    }

    /**
     * Each set bit in the category's configured flags adds one option, in bit order, after
     * REGULAR. For flags 0x05 the result is REGULAR, EXCESS_TO_PRINCIPAL, PRINCIPAL_ONLY, and a
     * value of 0 yields only REGULAR.
     */
    public static List<OverpaymentType> getOverpaymentTypes(String accountCategory) {
        ArrayList<OverpaymentType> typeList = new ArrayList<OverpaymentType>();

        // bring in the configuration value for this and parse it into an overpayment enum list
        Map<String, Integer> overpaymentOptionsByAccountType =
                ConfigLoader
                        .getConfiguration(TransferConfiguration.class)
                        .getLoanOverPayment()
                        .getOverpaymentOptionsByAccountType();
        // -1 marks a missing map or a category without an entry, so the result stays empty. A
        // negative configured value has the same effect.
        int flags = -1;
        if (overpaymentOptionsByAccountType != null && overpaymentOptionsByAccountType.containsKey(accountCategory)) {
            flags = overpaymentOptionsByAccountType.get(accountCategory);
        }
        if (flags >= 0) {
            typeList.add(OverpaymentType.REGULAR);
            if ((flags & 0x01) == 0x01) typeList.add(OverpaymentType.EXCESS_TO_PRINCIPAL);
            if ((flags & 0x02) == 0x02) typeList.add(OverpaymentType.EXCESS_TO_INTEREST);
            if ((flags & 0x04) == 0x04) typeList.add(OverpaymentType.PRINCIPAL_ONLY);
            if ((flags & 0x08) == 0x08) typeList.add(OverpaymentType.INTEREST_ONLY);
            if ((flags & 0x10) == 0x10) typeList.add(OverpaymentType.ESCROW_ONLY);
            if ((flags & 0x20) == 0x20) typeList.add(OverpaymentType.FEES_ONLY);
            if ((flags & 0x40) == 0x40) typeList.add(OverpaymentType.LOC_PAYDOWN);
            if ((flags & 0x80) == 0x80) typeList.add(OverpaymentType.PAYOFF);
        }
        return typeList;
    }

    public static boolean isIntraFiTransferEnabled() {
        IntraFITransferConfiguration configuration =
                ConfigLoader.getConfiguration(TransferConfiguration.class).getIntraFITransfer();

        // All three checks must pass: the configuration exists, it is enabled, and it has a
        // non-empty add-recipient URL.
        boolean result = (null != configuration) && configuration.isEnabled()
                && !TextUtils.isEmpty(configuration.getAddRecipientURL());

        AppUtils.log();
        return result;
    }

    /**
     * Returns null when the session holds no container under this class name; addRecipientItems
     * handles that case.
     */
    public static IntraFIRecipientsDataContainer getIntraFIRecipients() {
        return (IntraFIRecipientsDataContainer) AppSession.getInstance().getDataContainer(IntraFIRecipientsDataContainer.class.getName());
    }

    public static void addAccountItems(List<TransferItem> target, List<Account> accounts) {
        for (Account account : accounts) {
            target.add(new AccountTransferItem(account));
        }
    }

    /**
     * A missing container counts as zero recipients. The placeholder row is appended last in every
     * case, so after this call the list ends with it.
     */
    public static void addRecipientItems(List<TransferItem> target) {
        IntraFIRecipientsDataContainer recipients = getIntraFIRecipients();
        List<IntraFIRecipientDataContainer> recipientList;
        if(null != recipients) {
            recipientList = recipients.getRecipients();
        } else {
            recipientList = new ArrayList<IntraFIRecipientDataContainer>();
        }
        for (IntraFIRecipientDataContainer recipient : recipientList) {
            target.add(new IntraFiRecipientItem(recipient));
        }
        target.add(new RecipientPlaceholderItem());
    }

    public static void addHeaderItem(List<TransferItem> target, int type, String label) {
        target.add(new TypedTransferItem(label, type));
    }
}
