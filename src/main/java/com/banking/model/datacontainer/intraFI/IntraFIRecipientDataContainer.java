package com.banking.model.datacontainer.intraFI;

import android.text.TextUtils;

import com.banking.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @class  IntraFIRecipientDataContainer
 * 
 * @brief  Holds a single intra-FI recipient
 *
 */
@Root(name = "recipient", strict = false)
public class IntraFIRecipientDataContainer extends BaseDataContainer implements
        Comparable<IntraFIRecipientDataContainer> {

    /**
     *  customerId
     * */
    @Element(name = "customerId", required = false)
    private String mCustomerId;

    /**
     *  accountId
     * */
    @Element(name = "accountId", required = false)
    private String mAccountId;

    /**
     * accountType
     * */
    @Element(name = "accountType", required = false)
    private String mAccountType;

    /**
     * txPassCode
     * */
    @Element(name = "txPasscode", required = false)
    private String mTxPassCode;

    /**
     * id
     * */
    @Element(name = "id", required = false)
    private String mId;

    /**
     * emailAddress
     * */
    @Element(name = "emailAddress", required = false)
    private String mEmailAddress;

    /**
     * nickName
     * */
    @Element(name = "nickName", required = false)
    private String mNickName;

    /**
     * @fn  IntraFIRecipientDataContainer
     * 
     * @brief  Constructor.
     */
    public IntraFIRecipientDataContainer() {

    }

    /**
     * @fn  IntraFIRecipientDataContainer
     * 
     * @brief  Constructor.
     *
     * @param strCustomerId   Identifier for the string customer
     * @param strAccountId    Identifier for the string account
     * @param strAccountType  Type of the string account
     * @param strTxPasscode   The string tx passcode
     * @param strId           The string identifier
     * @param strEmail        The string email
     * @param strNickName     Name of the string nick
     */
    public IntraFIRecipientDataContainer(final String strCustomerId, final String strAccountId,
            final String strAccountType,
            final String strTxPasscode, final String strId, final String strEmail,
            final String strNickName) {

        // Values are stored as given, with no checks. equals and hashCode need a non-null strId.
        mCustomerId = strCustomerId;
        mAccountId = strAccountId;
        mAccountType = strAccountType;
        mTxPassCode = strTxPasscode;
        mId = strId;
        mEmailAddress = strEmail;
        mNickName = strNickName;
    }

    /**
     * @fn  getCustomerId
     * 
     * @brief  Gets the customer identifier.
     *
     * @return  the customer identifier
     */
    public String getCustomerId() {

        return mCustomerId;
    }

    /**
     * @fn  getAccountId
     * 
     * @brief  Gets the account identifier.
     *
     * @return  the account identifier
     */
    public String getAccountId() {

        return mAccountId;
    }

    /**
     * @fn  getAccountType
     * 
     * @brief  Gets the type of the account.
     *
     * @return  The account type.
     */
    public String getAccountType() {

        return mAccountType;
    }

    /**
     * @fn  getTxPassCode
     * 
     * @brief  Gets the tx pass code.
     *
     * @return  The tx pass code.
     */
    public String getTxPassCode() {

        return mTxPassCode;
    }

    /**
     * @fn  getId
     * 
     * @brief  Gets the identifier.
     *
     * @return  The identifier.
     */
    public String getId() {

        return mId;
    }

    /**
     * @fn  getEmailAddress
     * 
     * @brief  Gets the email address.
     *
     * @return  The email address.
     */
    public String getEmailAddress() {

        return mEmailAddress;
    }

    /**
     * @fn  getNickName
     * 
     * @brief  Gets the name of the nick.
     *
     * @return  The name of the nick.
     */
    public String getNickName() {

        return mNickName;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Lists all seven fields, and a null field prints as "null".
        return "IntraFIRecipientDataContainer{" + "customerId='" + mCustomerId + '\'' +
                ", accountId='" + mAccountId + '\'' +
                ", accountType='" + mAccountType + '\'' +
                ", txPassCode='" + mTxPassCode + '\'' +
                ", id='" + mId + '\'' +
                ", emailAddress='" + mEmailAddress + '\'' +
                ", nickName='" + mNickName + '\'' +
                '}';
    }

    /**
     * @fn  getDisplayAccountNumber
     * 
     * @brief  Gets the display account number.
     *
     * @return  The display account number.
     */
    public String getDisplayAccountNumber() {

        int iLen;
        String strDisplayAccountNumber;

        // A null or empty account id gives null, not a lone "*".
        if (TextUtils.isEmpty(mAccountId)) {
            strDisplayAccountNumber = null;
        } else {
            iLen = mAccountId.length();
            // Keeps only the last four characters when the id is longer than four. For example,
            // "123456789" becomes "*6789", while "1234" becomes "*1234" and "12" becomes "*12".
            strDisplayAccountNumber = ((4 < iLen) ?
                    mAccountId.substring(iLen - 4) :
                    mAccountId);
            strDisplayAccountNumber = "*" + strDisplayAccountNumber;
        }
        return (strDisplayAccountNumber);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {

        boolean bEquals = true;
        IntraFIRecipientDataContainer rhs;

        // The same reference counts as equal without reading mId.
        if (this == o) {
            // If both are the same exit.
        } else {
            // Uses getClass rather than instanceof, so an instance of a subclass is never equal to
            // this class.
            if ((o == null) || (getClass() != o.getClass())) {
                bEquals = false;
            } else {
                rhs = (IntraFIRecipientDataContainer) o;
                // Identity is mId alone, and every other field is ignored. mId must be non-null
                // here.
                bEquals = mId.equals(rhs.mId);
            }
        }

        return bEquals;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Uses only mId, matching equals, so mId must be non-null before the object goes into a
        // hash-based collection.
        return (mId.hashCode());
    }

    /**
     * @fn  compareTo
     * 
     * @brief  Compares by nick name, then by account identifier.
     *
     * @param object  The object
     *
     * @return  An int.
     */
    @Override
    public int compareTo(final IntraFIRecipientDataContainer object) {

        // Recipients with a nickname sort before those without. Nicknames compare without regard
        // to case, so "alice" and "Bob" order as alice, then Bob. Only when both nicknames are
        // null does the order fall back to the account id.
        return ((mNickName == null) ?
                       ((object.getNickName() == null) ?
                               compareByAccountId(object.getAccountId()) :
                               1) :
                       ((object.getNickName() == null) ?
                               -1 :
                               mNickName.toLowerCase().compareTo(object.getNickName().
                                       toLowerCase())));
    }

    /**
     * @fn  compareByAccountId
     * 
     * @brief  Compare by account identifier.
     *
     * @param strAccountId  The string account identifier
     *
     * @return  An int.
     */
    private int compareByAccountId(final String strAccountId) {

        // Two null account ids are equal; otherwise a null account id on this object gives 1,
        // and a null argument gives -1. Non-null ids compare without regard to case.
        return ((mAccountId == null) ?
                       ((strAccountId == null) ? 0 : 1) :
                       ((strAccountId == null) ?
                               -1 :
                               mAccountId.toLowerCase().compareTo(strAccountId.
                                       toLowerCase())));
    }
}
