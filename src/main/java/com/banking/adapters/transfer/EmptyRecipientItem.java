/*
 * A stateless recipient-section row of item type 93 that carries no identifier, model, text,
 * balance or account type; its setters do nothing and every instance equals every other.
 */
package com.banking.adapters.transfer;

import android.content.Context;

import com.banking.model.datacontainer.common.Account;
import com.banking.utils.StringPair;

public final class EmptyRecipientItem implements TransferItem
{
    @Override
    public String getIdentifier()
    {
        return null;
    }

    @Override
    public int getItemType()
    {
        return 93;
    }

    @Override
    public Object getModel()
    {
        return null;
    }

    @Override
    public String getCategoryName()
    {
        return "RECIPIENT";
    }

    @Override
    public long getCategoryOrdinal()
    {
        // The count of account categories is one past the last enum ordinal, so recipient-category
        // rows sort after every account category.
        return Account.AccountCategoryEnum.values().length;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    public StringPair formatBalance( Context context )
    {
        // Returns null rather than a pair, so callers must check before reading the balance.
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
        // True for the same object or any other EmptyRecipientItem; no subclass can exist because
        // the class is final.
        return this == o || !(o == null || getClass() != o.getClass());

    }

    @Override
    public int hashCode()
    {
        // One value for all instances, as they are all equal.
        return getClass().hashCode();
    }
}
