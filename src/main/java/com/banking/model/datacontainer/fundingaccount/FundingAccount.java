package com.banking.model.datacontainer.fundingaccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An account of the customer that bill payments can be made from; also the account a scheduled
 * payment is made from.
 */
@Root(name = "fundingAccount", strict = false)
public class FundingAccount
{
	@Element(name = "fundingAccId", required = false)
	private String mFundingAccId;

	@Element(name = "providerAccountNumber", required = false)
	private String mProviderAccountNumber;

	@Element(name = "nickName", required = false)
	private String mNickName;

	@Element(name = "displayPrimaryMemberNumber", required = false)
	private String mDisplayPrimaryMemberNumber;

	@Element(name = "isDefault", required = false)
	private boolean mIsDefault;

	public String getFundingAccId()
	{
		return mFundingAccId;
	}

	public String getProviderAccountNumber()
	{
		return mProviderAccountNumber;
	}

	public String getNickName()
	{
		return mNickName;
	}

	public String getDisplayPrimaryMemberNumber()
	{
		return mDisplayPrimaryMemberNumber;
	}

	/**
	 * True for the account payments are made from unless the customer picks another.
	 */
	public boolean isDefault()
	{
		return mIsDefault;
	}
}
