/*
 * A titled row with no identifier, model, balance or account type, whose item type is either 91 or
 * 92. The type decides both its category and its sort position: 91 groups it with accounts at the
 * DEPOSIT ordinal, and any other value groups it with recipients after every account category.
 * Equality and hashing use both the type and the title.
 */
package com.banking.adapters.transfer;

import android.content.Context;

import com.banking.model.datacontainer.common.Account;
import com.banking.utils.StringPair;

public final class TypedTransferItem implements TransferItem
{
    private final int itemType;
    private final String title;

    public TypedTransferItem( String title, int itemType )
    {
        this.title = title;

        // Any type other than 91 is treated as 92
        if ( 91 == itemType )
        {
            this.itemType = itemType;
        }
        else
        {
            // Example: new TypedTransferItem("Pay", 1) stores 92, so it reports category
            // RECIPIENT.
            this.itemType = 92;
        }
    }

    @Override
    public String getIdentifier()
    {
        return null;
    }

    @Override
    public int getItemType()
    {
        return this.itemType;
    }

    @Override
    public Object getModel()
    {
        return null;
    }

    @Override
    public String getCategoryName()
    {
        return 91 == this.itemType ? "ACCOUNT" : "RECIPIENT";
    }

    @Override
    public long getCategoryOrdinal()
    {
        // A type-91 row shares DEPOSIT's ordinal, so it falls into the same sort group as deposit
        // accounts.
        return 91 == this.itemType ? Account.AccountCategoryEnum.DEPOSIT.ordinal() : Account.AccountCategoryEnum.values().length;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    public StringPair formatBalance( Context context )
    {
        return null;
    }

    @Override
    public String getFiAccountType()
    {
        return null;
    }

    @Override
    public void setHighlighted( boolean selected )
    {

    }

    @Override
    public boolean isHighlighted()
    {
        return false;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public void setEnabled( boolean isEnabled )
    {

    }

    @Override
    public boolean equals( Object o )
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

        TypedTransferItem that = (TypedTransferItem) o;

        if ( itemType != that.itemType )
        {
            return false;
        }

        // Titles match when both are null or when equals holds, so two type-92 rows with null
        // titles are equal.
        return !( this.title != null ? !title.equals( that.title ) : that.title != null );
    }

    @Override
    public int hashCode()
    {
        // Example: a null title starts at 0, so a type-92 row hashes to 31 * 0 + 92 = 92.
        int result = this.title != null ? title.hashCode() : 0;
        result = 31 * result + itemType;
        return result;
    }
}
