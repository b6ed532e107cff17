/*
 * Presents one IntraFIRecipientDataContainer as a type-1 row in the RECIPIENT category. The
 * constructor fixes the title through TransferUtils and the subtitle from the recipient's account
 * type. Highlighted and enabled are mutable flags that callers set and read back. Equality uses
 * the recipient id.
 */
package com.banking.adapters.transfer;

import android.content.Context;

import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientDataContainer;
import com.banking.utils.StringPair;
import com.banking.utils.TransferUtils;

public final class IntraFiRecipientItem implements TransferItem
{
    private final String title;
    private final String accountType;
    private final IntraFIRecipientDataContainer recipientData;
    /**
     * Both flags start false and change only through setHighlighted and setEnabled.
     */
    private boolean bHighlighted;
    private boolean bEnabled;

    public IntraFiRecipientItem( final IntraFIRecipientDataContainer recipientData )
    {
        this.recipientData = recipientData;
        // Title and subtitle are read once here as strings, so later changes to recipientData do
        // not reach them.
        this.title = TransferUtils.getRecipientDisplayName( recipientData );
        this.accountType = recipientData.getAccountType();
    }

    @Override
    public String getIdentifier()
    {
        return this.recipientData.getId();
    }

    @Override
    public int getItemType()
    {
        return 1;
    }

    @Override
    public Object getModel()
    {
        return this.recipientData;
    }

    @Override
    public String getCategoryName()
    {
        return "RECIPIENT";
    }

    @Override
    public long getCategoryOrdinal()
    {
        // Same ordinal as the other recipient rows, one past the last account category, so
        // recipients sort after accounts.
        return Account.AccountCategoryEnum.values().length;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubtitle()
    {
        return this.accountType;
    }

    @Override
    public StringPair formatBalance( Context context )
    {
        // Recipients show no balance, yet a non-null pair is returned, so callers can read its
        // parts without first checking the pair for null.
        return new StringPair( null , null );
    }

    @Override
    public String getFiAccountType()
    {
        return null;
    }

    @Override
    public void setHighlighted( final boolean selected )
    {
        this.bHighlighted = selected;
    }

    @Override
    public boolean isHighlighted()
    {
        return this.bHighlighted;
    }

    @Override
    public boolean isEnabled()
    {
        return this.bEnabled;
    }

    @Override
    public void setEnabled( final boolean isEnabled )
    {
        this.bEnabled = isEnabled;
    }

    @Override
    public boolean equals( final Object o )
    {
        // Short circuit to reference checks
        if ( this == o )
        {
            return true;
        }

        // Short circuit to null domain checks
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        // Two items are equal when their recipient ids match, even if they wrap different
        // container objects.
        final IntraFiRecipientItem that = (IntraFiRecipientItem) o;
        // Compare by unique identifiers
        return this.recipientData.getId().equals( that.recipientData.getId() );
    }

    @Override
    public int hashCode()
    {
        return this.recipientData.hashCode();
    }
}
