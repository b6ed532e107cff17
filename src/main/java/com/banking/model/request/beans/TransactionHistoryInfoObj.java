/*
 * Holds the four body elements of a transaction-history request. The caller sets them one at a
 * time after the constructor fixes the type. Each getter returns exactly what its setter stored,
 * or null if that setter was never called.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Loads one date window of an account's transactions (request 1003); dates are yyyy-MM-dd.
 */
@Root(name = "transactionHistoryRequest")
public class TransactionHistoryInfoObj extends BaseInfoObj
{
	@Element(name = "accountId", required = false)
	private String mAccountId;

	@Element(name = "userId", required = false)
	private String mUserId;

	@Element(name = "startDate", required = false)
	private String mStartDate;

	@Element(name = "endDate", required = false)
	private String mEndDate;

	public TransactionHistoryInfoObj()
	{
		// The type is fixed at 1003; only the body fields vary.
		super(1003);
	}

	public void setAccountId(String accountId)
	{
		mAccountId = accountId;
	}

	public void setUserId(String userId)
	{
		mUserId = userId;
	}

	public void setStartDate(String startDate)
	{
		mStartDate = startDate;
	}

	public void setEndDate(String endDate)
	{
		mEndDate = endDate;
	}

	public String getAccountId()
	{
		return mAccountId;
	}

	public String getUserId()
	{
		return mUserId;
	}

	public String getStartDate()
	{
		return mStartDate;
	}

	public String getEndDate()
	{
		return mEndDate;
	}
}
