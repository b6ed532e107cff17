package com.banking.model.datacontainer.intraFI;

import android.text.TextUtils;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @class  IntraFIRecipientsDataContainer
 * 
 * @brief  It has the list Recipients as List
 *
 */
@Root(name = "Recipients", strict = false)
public class IntraFIRecipientsDataContainer extends BaseDataContainer {

    /**
     * The list is inline, with no wrapper element. It stays null when no recipient was parsed,
     * until getRecipients replaces it.
     */
    @ElementList(inline = true, required = false)
    private ArrayList<IntraFIRecipientDataContainer> mRecipientList;

    /**
     * mError
     * */
    private boolean mError;

    /**
     * @fn  IntraFIRecipientsDataContainer
     * 
     * @brief  Constructor.
     */
    public IntraFIRecipientsDataContainer() {

        mError = false;
    }

    /**
     * @fn  getRecipients
     * 
     * @brief  Gets the recipients.
     *
     * @return  The recipients.
     */
    public List<IntraFIRecipientDataContainer> getRecipients() {

        // Creates the list on first use so callers never receive null.
        if (mRecipientList == null) {
            mRecipientList = new ArrayList<>(0);
        }

        // Every call sorts in place and returns the live list, not a copy. Changes made by a
        // caller act on this container.
        Collections.sort(mRecipientList);

        return mRecipientList;
    }

    /**
     * @fn  isError
     * 
     * @brief  return true when error
     *
     * @return  true if error, false if not
     */
    public boolean isError() {

        return mError;
    }

    /**
     * @fn  setError
     * 
     * @brief  Sets an error.
     *
     * @param bError  true to error
     */
    public void setError(final boolean bError) {

        mError = bError;
    }

    /**
     * @fn  size
     * 
     * @brief  Gets the sizeof List
     *
     * @return  The size.
     */
    public int size() {

        // Goes through getRecipients, so it also creates the list if needed and sorts it.
        return getRecipients().size();
    }

    /**
     * @fn  getRecipient
     * 
     * @brief  Gets the recipient.
     *
     * @param iPosition  Position
     *
     * @return  The recipient.
     */
    public IntraFIRecipientDataContainer getRecipient(final int iPosition) {

        // Only the upper bound is checked. A position at or past the end returns null, and a
        // negative position reaches get() and throws IndexOutOfBoundsException.
        return ((size() > iPosition) ?
                getRecipients().get(iPosition) :
                null);
    }

    /**
     * @fn  findRecipient
     * 
     * @brief  Find recipient by its identifier
     *
     * @param strId  The recipient identifier
     *
     * @return  The found recipient.
     */
    public IntraFIRecipientDataContainer findRecipient(final String strId) {

        boolean bFound = false;
        IntraFIRecipientDataContainer innerTransferRecipientItem =
                null;

        // Calling size() first guarantees mRecipientList is non-null before the loop uses the
        // field directly.
        if ((!TextUtils.isEmpty(strId)) && (0 < size())) {
            for (final Iterator<IntraFIRecipientDataContainer> I = mRecipientList.iterator(); ((!bFound) && (I.hasNext()));) {
                innerTransferRecipientItem =
                        I.next();

                // Matches on getId(), and the first match ends the loop.
                if (innerTransferRecipientItem.getId().equals(strId)) {
                    bFound = true;
                }
            }
        }

        // Returns null for an empty argument, an empty list, or no match.
        return (((bFound) && (innerTransferRecipientItem != null)) ?
                innerTransferRecipientItem :
                null);
    }

    /**
     * @fn  addRecipient
     * 
     * @brief  Add New Recipient
     *
     * @param recipientContainer  RecipientContainer
     *
     * @return  true if it succeeds, false if it fails.
     */
    public boolean addRecipient(
            final IntraFIRecipientDataContainer recipientContainer) {

        boolean bAdded = false;

        // size() also creates the list, so the add below works on an empty container.
        if (0 < size()) {
            final String strId = recipientContainer.getId();
            for (final Iterator<IntraFIRecipientDataContainer> I = mRecipientList.iterator(); ((!bAdded) && (I.hasNext()));) {
                // A recipient whose id is already present is not added, and the method returns
                // false.
                if (I.next().getId().equals(strId)) {
                    bAdded = true;
                }
            }
        }
        if (bAdded) {
            bAdded = false;
        } else {
            // The insert position does not matter because the list is sorted right after.
            mRecipientList.add(0, recipientContainer);
            Collections.sort(mRecipientList);
            bAdded = true;
        }

        return bAdded;
    }

    /**
     * @fn  removeRecipient
     * 
     * @brief  Remove the recipient.
     *
     * @param strId  The id
     *
     * @return  true if it succeeds, false if it fails.
     */
    public boolean removeRecipient(final String strId) {

        boolean bRemoved = false;

        // Removes at most the first recipient with a matching id. A null strId never matches,
        // because String.equals(null) is false.
        if (0 < size()) {
            for (final Iterator<IntraFIRecipientDataContainer> I = mRecipientList.iterator(); ((!bRemoved) && (I.hasNext()));) {
                if (I.next().getId().equals(strId)) {
                    I.remove();
                    bRemoved = true;
                }
            }
        }

        return bRemoved;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        return "IntraFIRecipientsDataContainer{" + "mRecipientList=" + mRecipientList +
                ", mError=" + mError +
                '}';
    }
}
