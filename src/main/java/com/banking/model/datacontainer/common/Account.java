/*
 * Holds one account from the accounts response. Simple XML fills the annotated fields from an
 * account element, reaching nested values such as balances through @Path, and the object then
 * travels between Android components as a Parcelable. Getters turn missing or literal "null"
 * balances into defaults, map the category, type and ownership strings onto enums, and delegate
 * display switches to DisplayFlag and the RDC value to AccountNumber. The hash and display fields
 * for the host and overdraft numbers are not in the XML; callers set them afterwards, and they
 * survive parceling. accountsComparator sorts accounts by the enum declaration orders.
 */
package com.banking.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.model.datacontainer.account.AccountNumber;
import com.banking.model.datacontainer.account.DisplayFlag;
import com.banking.utils.AppUtils;

import java.util.Comparator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Account class stores account details from mobile accounts response.
 */
@Root(name = "account", strict = false)
public class Account implements Parcelable {

    /**
     * The category constants spell exactly the AccountCategoryEnum names, so a category set to any
     * of them passes getAccountCategoryEnum.
     */
    public static final String ACC_CATEGORY_CROSS_USER = "CROSS_USER_ACCOUNT";
    /**
     * Returned by the balance getters when the server sent no balance.
     */
    public static final String ZERO_BALANCE = "0.00";
    public static final String ACC_STATUS_CLOSED = "CLOSED";
    public static final String ACC_CATEGORY_DEPOSIT = "DEPOSIT";
    public static final String ACC_CATEGORY_LOAN = "LOAN";
    public static final String ACC_CATEGORY_TIERED_LOAN = "TIERED_LOAN";
    public static final String ACC_CATEGORY_CREDIT_LOAN = "CREDIT_CARD_LOAN";
    public static final String ACC_CATEGORY_INVESTMENT = "INVESTMENT";

    /**
     * This is the only element without required = false, so an account element lacking id makes
     * parsing fail.
     */
    @Element(name = "id")
    private String mAccountId;
    /**
     * Parsed as a nested DisplayFlag. It stays null when the element is absent, and the is-methods
     * guard against that.
     */
    @Element(name = "displayFlag", required = false)
    private DisplayFlag mDisplayFlag;
    @Element(name = "description", required = false)
    private String mDescription;
    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccNumber;
    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String mDisplayPrimaryMemberNumber;
    @Element(name = "primaryHolderName", required = false)
    private String mPrimaryHolderName;
    @Element(name = "category", required = false)
    private String mCategory;
    @Element(name = "accountType", required = false)
    private String mAccountType;
    @Element(name = "ownershipType", required = false)
    private String mOwnershipType;
    @Element(name = "nickName", required = false)
    private String mNickName;
    @Element(name = "accountStatus", required = false)
    private String mAccountStatus;
    @Element(name = "nextPaymentDate", required = false)
    private String mDueDate;
    @Element(name = "routingNumber", required = false)
    private String mRoutingNumber;
    @Element(name = "paymentRule", required = false)
    private String mPaymentRule;
    @Element(name = "externalBroker", required = false)
    private String mExternalBroker;
    @Element(name = "maturityDate", required = false)
    private String mMaturityDate;
    @Element(name = "amount", required = false)
    @Path("nextPaymentAmount")
    private String mNextPayment;
    @Element(name = "amount", required = false)
    @Path("payOffAmount")
    private String mPayOff;
    //Account Number tag values
    @Element(name = "accountNumber", required = false)
    private AccountNumber mAccountNumber;

    //Over Draft Account tag values
    @Element(name = "hostValue", required = false)
    @Path("overdraftAccountNum")
    private String mOverDraftAccountNumber;
    @Element(name = "amount", required = false)
    @Path("overdraftLimit")
    private String mOverdraftLimit;
    @Element(name = "amount", required = false)
    @Path("overdraftAvailableAmount")
    private String mOverdraftBalance;
    //fi account type
    @Element(name = "type", required = false)
    @Path("fiAccountType")
    private String mFiAccountType;
    //Account Balances tag values
    @Element(name = "amount", required = false)
    @Path("balance/currentBalance")
    private String mCurrentBalance;
    /**
     * Balances sit two levels down, for example balance/availableBalance/amount.
     */
    @Element(name = "amount", required = false)
    @Path("balance/availableBalance")
    private String mAvailableBalance;
    @Element(name = "amount", required = false)
    @Path("balance/lastStatementBalance")
    private String mLastStmtBalance;

    /**
     * Not bound to XML: it defaults to false and changes only through the Parcel constructor.
     */
    private boolean mIsHeader;
    /**
     * These three fields are not in the XML; they stay null until their setters run, and they are
     * carried through the parcel.
     */
    private String mHostValueHash;
    private String mOverdraftAccountHash;
    private String mDisplayOverdraftAccount;

    public AccountNumber getAccountNumber() {
        return mAccountNumber;
    }

    public String getOverDraftAccountNumber() {
        return mOverDraftAccountNumber;
    }

    public String getPrimaryHolderName() {
        return mPrimaryHolderName;
    }

    public final String getAcctIdentifier() {
        return mAccountId;
    }

    public String getExternalBroker() {
        return mExternalBroker;
    }

    /**
     * @return mDescription
     */
    public final String getDescription() {
        return mDescription;
    }

    public final String getFiAccountType() {
        return mFiAccountType;
    }

    public final String getDisplayAccNumber() {
        return mDisplayAccNumber;
    }

    public final String getDisplayPrimaryMemberNumber() {
        return mDisplayPrimaryMemberNumber;
    }

    public final String getCategory() {
        return mCategory;
    }

    public final String getAccountType() {
        return mAccountType;
    }

    public final String getCurrentBalance() {
        // A missing element and the text null in any case both give ZERO_BALANCE, so NULL yields
        // 0.00 while 125.40 is returned unchanged. hasCurrentBalance applies the same test in
        // reverse.
        return (mCurrentBalance == null || mCurrentBalance.equalsIgnoreCase("null")) ? ZERO_BALANCE : mCurrentBalance;
    }

    public final boolean hasCurrentBalance() {
        return mCurrentBalance != null && !mCurrentBalance.equalsIgnoreCase("null");
    }

    public final String getAvailableBalance() {
        // Uses the same null handling as getCurrentBalance, for the available balance.
        return (mAvailableBalance == null || mAvailableBalance.equalsIgnoreCase("null")) ? ZERO_BALANCE : mAvailableBalance;
    }

    public final boolean hasAvailableBalance() {
        return mAvailableBalance != null && !mAvailableBalance.equalsIgnoreCase("null");
    }

    public final String getOverdraftLimit() {
        // Only a null limit becomes an empty string. The text null passes through, and
        // hasOverdraftLimit treats it as no limit.
        return (mOverdraftLimit == null) ? "" : mOverdraftLimit;
    }

    public final String getOverdraftAccountHash() {
        return mOverdraftAccountHash;
    }

    public final String getDisplayOverdraftAccount() {
        return mDisplayOverdraftAccount;
    }

    public final String getOverdraftBalance() {
        return (mOverdraftBalance == null) ? "" : mOverdraftBalance;
    }

    public final PaymentRule getPaymentRule() {
        // Starts at UNKNOWN_TO_CLIENT and keeps it when the rule is null or when valueOf finds no
        // constant with that exact name; in that case the exception is logged instead of thrown.
        // Since UNKNOWN_TO_CLIENT is the only constant, a rule such as MONTHLY yields it.
        PaymentRule paymentRule = PaymentRule.UNKNOWN_TO_CLIENT;
        try {
            if (mPaymentRule != null) {
                paymentRule = PaymentRule.valueOf(mPaymentRule);
            }
        } catch (IllegalArgumentException ex) {
            AppUtils.logError();
        }
        return paymentRule;
    }

    public final boolean hasOverdraftAccountHash() {
        // TextUtils.isEmpty covers both null and an empty string, so the hash counts only when it
        // holds text other than null in any case.
        return !TextUtils.isEmpty(mOverdraftAccountHash) && !mOverdraftAccountHash.equalsIgnoreCase("null");
    }

    public final boolean hasDisplayOverdraftAccount() {
        return !TextUtils.isEmpty(mDisplayOverdraftAccount) && !mDisplayOverdraftAccount.equalsIgnoreCase("null");
    }

    public final boolean hasHostValueHash() {
        return !TextUtils.isEmpty(mHostValueHash) && !mHostValueHash.equalsIgnoreCase("null");
    }

    public final boolean hasOverdraftBalance() {
        // Unlike hasOverdraftAccountHash, an empty string counts as present here, since only null
        // and the text null are rejected.
        return mOverdraftBalance != null && !mOverdraftBalance.equalsIgnoreCase("null");
    }

    public final boolean hasOverdraftLimit() {
        return mOverdraftLimit != null && !mOverdraftLimit.equalsIgnoreCase("null");
    }

    public final boolean isSummary() {
        // A missing displayFlag element makes this check and the three that follow return false.
        return (mDisplayFlag != null) && mDisplayFlag.isSummary();
    }

    public final boolean isTransferFrom() {
        return (mDisplayFlag != null) && mDisplayFlag.isTransferFrom();
    }

    public final boolean isTransferTo() {
        return (mDisplayFlag != null) && mDisplayFlag.isTransferTo();
    }

    public final boolean isHistoryEnabled() {
        return (mDisplayFlag != null) && mDisplayFlag.isHistoryEnabled();
    }

    public final void setDescription(final String description) {
        mDescription = description;
    }

    public final void setCategory(final String category) {
        mCategory = category;
    }

    public final void setAccountType(final String accountType) {
        mAccountType = accountType;
    }

    public final void setOverdraftAccountHash(final String overdraftAccountHash) {
        mOverdraftAccountHash = overdraftAccountHash;
    }

    public final void setDisplayOverdraftAccount(final String displayOverdraftAccount) {
        mDisplayOverdraftAccount = displayOverdraftAccount;
    }

    public final String getHostValueHash() {
        return mHostValueHash;
    }

    public final void setHostValueHash(final String hostValueHash) {
        mHostValueHash = hostValueHash;
    }

    public boolean getIsHeader() {
        return mIsHeader;
    }

    public final String getNickName() {
        return mNickName;
    }

    public final String getDueDate() {
        return mDueDate;
    }

    public final String getMaturityDate() {
        return mMaturityDate;
    }

    /**
     * The optional amounts below return an empty string rather than null when absent, unlike the
     * balance getters, which return ZERO_BALANCE.
     */
    public final String getNextPayment() {
        return mNextPayment != null ? mNextPayment : "";
    }

    public final String getLastStateMentBal() {
        return (mLastStmtBalance != null) ? mLastStmtBalance : "";
    }

    public String getPayOffAmount() {
        return mPayOff != null ? mPayOff : "";
    }

    public AccountCategoryEnum getAccountCategoryEnum() {
        // valueOf needs the exact constant name: a null category throws NullPointerException and
        // an unknown one throws IllegalArgumentException. The same holds for the type and
        // ownership getters below.
        return AccountCategoryEnum.valueOf(mCategory);
    }

    public AccountTypeEnum getAccountTypeEnum() {
        return AccountTypeEnum.valueOf(mAccountType);
    }

    public AccountOwnershipEnum getAccountOwnershipEnum() {
        return AccountOwnershipEnum.valueOf(mOwnershipType);
    }

    public String getOwnershipType() {
        return mOwnershipType;
    }

    public String getRDCAccountValue() {
        // Falls back to an empty string only when the accountNumber element is missing; a present
        // element can still return a null RDC value.
        return (mAccountNumber != null) ? mAccountNumber.getRdcValue() : "";
    }

    public String getAccountStatus() {
        return mAccountStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in this exact order. Adding, removing or moving a
        // write here without the matching read shifts every later field.
        dest.writeString(mAccountId);
        // writeParcelable accepts null, so a missing displayFlag or accountNumber comes back as
        // null.
        dest.writeParcelable(mDisplayFlag, flags);
        dest.writeString(mDescription);
        dest.writeString(mDisplayAccNumber);
        dest.writeString(mDisplayPrimaryMemberNumber);
        dest.writeString(mPrimaryHolderName);
        dest.writeString(mCategory);
        dest.writeString(mAccountType);
        dest.writeString(mOwnershipType);
        dest.writeString(mNickName);
        dest.writeString(mAccountStatus);
        dest.writeString(mDueDate);
        dest.writeString(mRoutingNumber);
        dest.writeString(mPaymentRule);
        dest.writeString(mExternalBroker);
        dest.writeString(mMaturityDate);
        dest.writeString(mNextPayment);
        dest.writeString(mPayOff);
        dest.writeParcelable(mAccountNumber, flags);
        dest.writeString(mOverDraftAccountNumber);
        dest.writeString(mOverdraftLimit);
        dest.writeString(mOverdraftBalance);
        dest.writeString(mFiAccountType);
        // The header flag travels as 1 or 0 and reads back as true only for 1.
        dest.writeInt(mIsHeader ? 1 : 0);
        dest.writeString(mCurrentBalance);
        dest.writeString(mAvailableBalance);
        dest.writeString(mLastStmtBalance);
        dest.writeString(mHostValueHash);
        dest.writeString(mOverdraftAccountHash);
        dest.writeString(mDisplayOverdraftAccount);
    }

    /**
     * Android uses this to rebuild Account objects and arrays when unparceling.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public Account() {
    }

    public Account(Parcel in) {
        mAccountId = in.readString();
        // The class loader lets readParcelable locate the DisplayFlag CREATOR; the later
        // AccountNumber read finds its CREATOR the same way.
        mDisplayFlag = in.readParcelable(Account.class.getClassLoader());
        mDescription = in.readString();
        mDisplayAccNumber = in.readString();
        mDisplayPrimaryMemberNumber = in.readString();
        mPrimaryHolderName = in.readString();
        mCategory = in.readString();
        mAccountType = in.readString();
        mOwnershipType = in.readString();
        mNickName = in.readString();
        mAccountStatus = in.readString();
        mDueDate = in.readString();
        mRoutingNumber = in.readString();
        mPaymentRule = in.readString();
        mExternalBroker = in.readString();
        mMaturityDate = in.readString();
        mNextPayment = in.readString();
        mPayOff = in.readString();
        mAccountNumber = in.readParcelable(Account.class.getClassLoader());
        mOverDraftAccountNumber = in.readString();
        mOverdraftLimit = in.readString();
        mOverdraftBalance = in.readString();
        mFiAccountType = in.readString();
        mIsHeader = in.readInt() == 1;
        mCurrentBalance = in.readString();
        mAvailableBalance = in.readString();
        mLastStmtBalance = in.readString();
        mHostValueHash = in.readString();
        mOverdraftAccountHash = in.readString();
        mDisplayOverdraftAccount = in.readString();
    }

    /**
     * This comparator is used to compare the two accounts.
     */
    public static Comparator<Account> accountsComparator = new Comparator<Account>() {

        // Sorts in ascending order by category, then ownership, then account type, each by enum
        // declaration order, then by nickname through AppUtils.compare, and last by display
        // account number. For example, a DEPOSIT account comes before any LOAN account whatever
        // its other fields. Every compared account needs valid category, ownership and type
        // strings, or the enum lookup throws during the sort.
        @Override
        public int compare(Account selectedDbAcc, Account currentDbAcct) {
            //ascending order
            int categoryResult = selectedDbAcc.getAccountCategoryEnum().compareTo(currentDbAcct.getAccountCategoryEnum());
            // Each nested level runs only on a tie at the level above, and the first non-zero
            // result decides the order.
            if (categoryResult == 0) {
                int ownershipResult = selectedDbAcc.getAccountOwnershipEnum().compareTo(currentDbAcct.getAccountOwnershipEnum());
                if (ownershipResult == 0) {
                    int accTypeResult = selectedDbAcc.getAccountTypeEnum().compareTo(currentDbAcct.getAccountTypeEnum());
                    if (accTypeResult == 0) {
                        // Reached only when category, ownership and type all tie.
                        int accNicknameResult = AppUtils.compare(selectedDbAcc.getNickName(), currentDbAcct.getNickName());
                        if (accNicknameResult == 0) {
                            // String compareTo orders display numbers by character codes, so 10
                            // sorts before 9. This value must be non-null when all earlier keys
                            // tie.
                            return selectedDbAcc.getDisplayAccNumber().compareTo(currentDbAcct.getDisplayAccNumber());
                        } else {
                            return accNicknameResult;
                        }
                    } else {
                        return accTypeResult;
                    }
                } else {
                    return ownershipResult;
                }
            } else {
                return categoryResult;
            }
        }

    };

    /**
     * Account categories; the declaration order is the sort order of the account list.
     */
    public enum AccountCategoryEnum {
        /**
         * These names must match the category text from the server, which the ACC_CATEGORY
         * constants repeat.
         */
        DEPOSIT, LOAN, TIERED_LOAN, CREDIT_CARD_LOAN, INVESTMENT, CROSS_USER_ACCOUNT
    }

    /**
     * Account types the gateway sends; the declaration order is the sort order within a category.
     */
    public enum AccountTypeEnum {
        /**
         * When category and ownership tie, CHECKING sorts before SAVINGS, and so on down this
         * list.
         */
        CHECKING, SAVINGS, MONEY_MARKET, CERTIFICATE_OF_DEPOSIT, LOAN, MORTGAGE, LINE_OF_CREDIT, CREDIT_CARD_LOAN, INVESTMENT
    }

    /**
     * Ownership of an account; the declaration order is the sort order within a category.
     */
    public enum AccountOwnershipEnum {
        /**
         * INDIVIDUAL sorts before JOINT when the categories match.
         */
        INDIVIDUAL, JOINT
    }

    /**
     * Payment rules of a loan; any rule the app does not know reads as UNKNOWN_TO_CLIENT.
     */
    public enum PaymentRule {
        UNKNOWN_TO_CLIENT
    }
}
