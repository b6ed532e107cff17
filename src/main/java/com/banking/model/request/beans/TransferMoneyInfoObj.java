/*
 * Collects the body of a transfer through setters after the constructor has chosen the request
 * type. NetworkService maps both 1005 and 1045 to the same transfer URL, so the type alone tells a
 * test transfer from a real one.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A transfer between the customer's accounts: request 1005, or 1045 for the test transfer that
 * returns the To account's payoff amount.
 */
@Root(name = "transfer")
public class TransferMoneyInfoObj extends BaseInfoObj
{
	/**
	 * Every element is optional, so a field whose setter was never called stays null.
	 */
	@Element(name = "amount", required = false)
	private String mAmount;

	@Element(name = "fromAccount", required = false)
	private String mFromAccount;

	@Element(name = "toAccount", required = false)
	private String mToAccount;

	@Element(name = "userId", required = false)
	private String mUserId;

	@Element(name = "transferType", required = false)
	private String mTransferType;

	@Element(name = "paymentOptionType", required = false)
	private String mPaymentOptionType;

	public TransferMoneyInfoObj(boolean isTest)
	{
		// true gives 1045 (the test transfer) and false gives 1005.
		super(isTest ? 1045 : 1005);
	}

	public void setAmount(String amount)
	{
		mAmount = amount;
	}

	public void setFromAccount(String fromAccount)
	{
		mFromAccount = fromAccount;
	}

	public void setToAccount(String toAccount)
	{
		mToAccount = toAccount;
	}

	public void setUserId(String userId)
	{
		mUserId = userId;
	}

	public void setTransferType(String transferType)
	{
		mTransferType = transferType;
	}

	public void setPaymentOptionType(String paymentOptionType)
	{
		mPaymentOptionType = paymentOptionType;
	}
}
