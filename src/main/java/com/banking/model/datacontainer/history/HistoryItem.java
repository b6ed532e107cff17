package com.banking.model.datacontainer.history;

import com.banking.model.datacontainer.common.Money;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * @class  HistoryItem
 * 
 * @brief  This class used to have History Item
 *
 */
@Root(name = "accountTransaction", strict = false)
public class HistoryItem implements Comparable<HistoryItem> {

    @Element(name = "amount", required = false)
    @Path("ledgerBalance")
    private String mRunningBalance;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "description", required = false)
    private String mDescription;

    @Element(name = "memo", required = false)
    private String mMemo;

    @Element(name = "amount", required = false)
    private Money mAmount;

    @Element(name = "checkNumberStr", required = false)
    private String mCheckNumber;

    @Element(name = "transactionDate", required = false)
    private String mTransactionDate;

    @Element(name = "checkImageIdentifier", required = false)
    private String mStrCheckImageIdentifier;

    @Element(name = "pending", required = false)
    private boolean mIsPending;

    @Element(name = "creditTransaction", required = false)
    private boolean mIsCreditTransaction;

    /**
     * No XML mapping, so this is false after parsing until setHasCheckImage is called.
     */
    private boolean mHasCheckImage;

    /**
     * @fn  getAccountId
     * 
     * @brief  Gets the account id.
     *
     * @return  the account id
     */
    public final String getAccountId() {

        return mAccountId;
    }

    /**
     * @fn  getAccountRunningBalance
     * 
     * @brief  Gets the account running balance.
     *
     * @return  the account running balance
     */
    public String getAccountRunningBalance() {

        // Returns an empty string instead of null when no ledger balance was parsed.
        return ((mRunningBalance != null) ?
                        mRunningBalance :
                        "");
    }

    /**
     * @fn  getTransactionDate
     * 
     * @brief  Gets the transaction date.
     *
     * @return  the transaction date
     */
    public final String getTransactionDate() {

        return mTransactionDate;
    }

    /**
     * @fn  getMemo
     * 
     * @brief  Gets the Memo.
     *
     * @return  the Memo.
     */
    public final String getMemo() {

        return mMemo;
    }

    /**
     * @fn  getDescription
     * 
     * @brief  Gets the description
     *
     * @return  the description.
     */
    public final String getDescription() {

        return mDescription;
    }

    /**
     * @fn  getAmount
     * 
     * @brief  Gets the amount
     *
     * @return  the amount.
     */
    public final String getAmount() {

        // Requires mAmount to be non-null. With no "amount" element the field keeps its default of
        // null, and this call throws NullPointerException.
        return mAmount.getAmount();
    }

    /**
     * @fn  getCreditTransaction
     * 
     * @brief  Gets the credit transaction
     *
     * @return  the if credit transaction returns true, otherwise false.
     */
    public boolean getCreditTransaction() {

        return mIsCreditTransaction;
    }

    /**
     * @fn  setAccountId
     * 
     * @brief  Sets the account identifier.
     *
     * @param strAccountId  Identifier for the account of string
     */
    public final void setAccountId(final String strAccountId) {

        mAccountId = strAccountId;
    }

    /**
     * @fn  setDescription
     * 
     * @brief  Sets the description.
     *
     * @param strDescription  The description
     */
    public final void setDescription(final String strDescription) {

        mDescription = strDescription;
    }

    /**
     * @fn  setAmount
     * 
     * @brief  Sets the amount.
     *
     * @param strAmount  The amount
     */
    public final void setAmount(final String strAmount) {

        // Writes into the existing Money object, so mAmount must already be set, the same as for
        // getAmount.
        mAmount.setAmount(strAmount);
    }

    /**
     * @fn  isPending
     * 
     * @brief  Query if this object is pending
     *
     * @return  true if pending, false if not
     */
    public final boolean isPending() {

        return mIsPending;
    }

    /**
     * @fn  getCheckNumber
     * 
     * @brief  Gets the check number
     *
     * @return  the check number.
     */
    public String getCheckNumber() {

        return mCheckNumber;
    }

    /**
     * @fn  getCheckImageIdentifier
     * 
     * @brief  Gets the check image identifier
     *
     * @return  the check image identifier.
     */
    public String getCheckImageIdentifier() {

        return mStrCheckImageIdentifier;
    }

    /**
     * @fn  hasCheckImage
     * 
     * @brief  Query if this object has check image
     *
     * @return  true if check image, false if not
     */
    public boolean hasCheckImage() {

        return mHasCheckImage;
    }

    /**
     * @fn  setHasCheckImage
     * 
     * @brief  Sets has check image.
     *
     * @param hasCheckImage  true if a check image is available
     */
    public void setHasCheckImage(final boolean hasCheckImage) {

        mHasCheckImage = hasCheckImage;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(final HistoryItem obj) {

        // Pending items sort before posted ones, and two pending items compare as equal. Only two
        // posted items are ordered, by their parsed transaction dates. For example, pending
        // against posted gives -1, and posted against pending gives 1.
        return (((!obj.isPending()) || (isPending())) ?
                        (((isPending()) && (!obj.isPending())) ?
                                        -1 :
                                        (((obj.isPending()) && (isPending())) ?
                                                        0 :
                                                        AppUtils.compareDates(DateFormatter.parseDate(getTransactionDate()),
                                                                              DateFormatter.parseDate(obj.getTransactionDate()),
                                                                              1))) :
                        1);
    }
}
