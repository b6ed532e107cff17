/*
 * Holds an intra-FI transfer, written as an intraFiTransfer element in which every field is
 * optional, so unset ones are omitted. TransferMoneyRequest serializes its whole info object as
 * the POST body.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A transfer to another member, one of the customer's intra-FI recipients (request 1064).
 */
@Root(name = "intraFiTransfer")
public class IntraFITransferMoneyInfoObj extends BaseInfoObj
{
	@Element(name = "amount", required = false)
	private String mAmount;

	@Element(name = "fromAccount", required = false)
	private String mFromAccount;

	@Element(name = "userId", required = false)
	private String mUserId;

	@Element(name = "transferType", required = false)
	private String mTransferType;

	@Element(name = "toRecipientId", required = false)
	private String mToRecipientId;

	public IntraFITransferMoneyInfoObj()
	{
		// Type 1064 is fixed here, and the request id is drawn from the shared synchronized
		// counter in BaseInfoObj.
		super(1064);
	}

	public void setAmount(String amount)
	{
		mAmount = amount;
	}

	public void setFromAccount(String fromAccount)
	{
		mFromAccount = fromAccount;
	}

	public void setUserId(String userId)
	{
		mUserId = userId;
	}

	public void setTransferType(String transferType)
	{
		mTransferType = transferType;
	}

	public void setToRecipientId(String toRecipientId)
	{
		mToRecipientId = toRecipientId;
	}
}
