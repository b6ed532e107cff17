package com.banking.model.request.beans;

/**
 * The customer's intra-FI recipients: 1061 lists them, 1062 fetches the one with the recipient
 * id, 1063 removes it. Everything goes into the URL.
 */
public class IntraFIRecipientInfoObj extends BaseInfoObj
{
	private String mRecipientId;

	public IntraFIRecipientInfoObj(int requestType)
	{
		super(requestType);
	}

	public String getRecipientId()
	{
		return mRecipientId;
	}

	public void setRecipientId(String recipientId)
	{
		mRecipientId = recipientId;
	}
}
