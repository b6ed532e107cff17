package com.banking.adapters.transfer;

import android.content.Context;

import com.banking.utils.StringPair;

/**
 * An item of data that is displayed in the transfer lists
 */
public interface TransferItem
{
    /**
     * The item identifier
     *
     * @return the identifier of the underlying account or recipient
     */
    String getIdentifier();

    /**
     * The type of TransferType item type this should be displayed as in the view
     * <ul><b>Values</b>
     * <li>CARD   - 0
     * <li>RECIPIENT   - 1
     * </ul>
     */
    int getItemType();

    /**
     * The optional associated data model
     */
    Object getModel();

    /**
     * @return the category name, e.g.
     * DEPOSIT
     * LOAN
     * INVESTMENT
     * ACCOUNT
     * RECIPIENT
     * <br>
     * <br><b>Note:</b> TIERED_LOAN and CREDIT_CARD_LOAN are normalized to LOAN
     */
    String getCategoryName();

    /**
     * @return the category ordinals position in the enum (for sorting)
     */
    long getCategoryOrdinal();

    /**
     * @return the "Title" of the transfer item
     */
    String getTitle();

    /**
     * @return the "Subtitle" of the transfer item
     */
    String getSubtitle();

    /**
     * @return the formatted balance to be displayed in the transfer item
     */
    StringPair formatBalance( Context context );


    /**
     * Account type as reported for the underlying account; items without an account return null.
     */
    String getFiAccountType();

    /**
     * Have the user selected this item
     */
    boolean isHighlighted();

    /**
     * Marks the item as selected; items that keep no selection state ignore this and report false.
     */
    void setHighlighted( boolean selected );

    /**
     * Whether the item can currently be chosen; items that keep no state report false.
     */
    boolean isEnabled();

    /**
     * Enables or disables this item
     */
    void setEnabled( boolean isEnabled );
}
