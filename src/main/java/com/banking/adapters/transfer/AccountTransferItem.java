/*
 * Adapts one Account into a row for the transfer lists. The constructor derives the category,
 * title and subtitle once from the account, while formatBalance builds the balance text from the
 * account's current values on each call. Equality and hashing both use the account identifier, so
 * two items that wrap different Account objects with the same identifier are interchangeable in
 * sets and maps. Selection and enabled state are not kept: the setters do nothing and the getters
 * return false.
 */
package com.banking.adapters.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.banking.model.datacontainer.common.Account;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.StringPair;
import com.ifs.banking.fiid3958.R;

/**
 * Transfer item backed by an {@link Account}
 */
public final class AccountTransferItem implements TransferItem
{
    private final String category;
    private final String title;
    private final String subtitle;
    private final Account account;

    public AccountTransferItem( Account account )
    {
        this.account = account;
        // Defaulting the CategoryCode for
        // TIERED_LOAN,CREDIT_CARD_LOAN to LOAN
        String accountCategory = account.getCategory();

        // The match ignores case, and any other category passes through unchanged, so
        // "tiered_loan" becomes "LOAN" but "Deposit" stays "Deposit".
        if ( "TIERED_LOAN".equalsIgnoreCase( accountCategory ) ||
                "CREDIT_CARD_LOAN".equalsIgnoreCase( accountCategory ) )
        {
            accountCategory = "LOAN";
        }

        this.category = accountCategory;
        // TextUtils.isEmpty treats null and "" alike, so an account with a null or empty nickname
        // shows its description instead.
        this.title = TextUtils.isEmpty( account.getNickName() ) ? account.getDescription() : account.getNickName();

        final String accountNumber =  account.getDisplayAccNumber();
        final String memberNumber =  account.getDisplayPrimaryMemberNumber();

        String result = "";

        // Example: member "1234" with account "5678" gives "1234:5678"; member "1234" alone gives
        // "1234"; otherwise the account number is used, even if it is also empty or null.
        if ( !TextUtils.isEmpty( accountNumber ) && !TextUtils.isEmpty( memberNumber) )
        {
            result = memberNumber + ":" + accountNumber;
        }
        else if ( !TextUtils.isEmpty( memberNumber) )
        {
            result = memberNumber;
        }
        else
        {
            result = accountNumber;
        }

        this.subtitle = result;
    }

    @Override
    public String getIdentifier()
    {
        return account.getAcctIdentifier();
    }

    @Override
    public int getItemType()
    {
        return 0;
    }

    @Override
    public Object getModel()
    {
        return this.account;
    }

    @Override
    public String getCategoryName()
    {
        return this.category;
    }

    @Override
    public long getCategoryOrdinal()
    {
        // Sorts by the account's category enum, not by the normalized category string, so the sort
        // position does not see the LOAN normalization done in the constructor.
        return this.account.getAccountCategoryEnum().ordinal();
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubtitle()
    {
        return this.subtitle;
    }

    @Override
    public StringPair formatBalance( Context context )
    {
        String balance;
        String accessibility;
        // The test compares strings, so only the exact text "0.00" falls back to the current
        // balance; "0" or "0.0" is still shown as the available balance.
        if ( !TextUtils.isEmpty( this.account.getAvailableBalance() ) && !this.account.getAvailableBalance().equals( "0.00" ) )
        {
            balance = AppUtils.formatAmount( this.account.getAvailableBalance() );
            accessibility = AppUtils.getString( R.string.amount_accessibility ) + AccessibilityUtils.describeAmount( this.account.getAvailableBalance() );
        }
        else
        {
            balance = AppUtils.formatAmount( this.account.getCurrentBalance() );
            accessibility = AppUtils.getString( R.string.amount_accessibility ) + AccessibilityUtils.describeAmount( this.account.getCurrentBalance() );
        }

        // Cross-user accounts swap the visible amount for the linked label, but the accessibility
        // text keeps the spoken amount chosen above.
        if ( "CROSS_USER_ACCOUNT".equalsIgnoreCase( this.account.getCategory() ) )
        {
            balance = context.getString( R.string.Transfer_linked );
        }

        return new StringPair( balance, accessibility );
    }

    @Override
    public String getFiAccountType()
    {
        return account.getFiAccountType();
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

        AccountTransferItem that = (AccountTransferItem) o;
        // Compare by unique identifiers
        return this.account.getAcctIdentifier().equals( that.account.getAcctIdentifier() );
    }

    /**
     * Uses the same identifier as equals, so equal items always produce the same hash.
     */
    @Override
    public int hashCode()
    {
        return account.getAcctIdentifier().hashCode();
    }
}
