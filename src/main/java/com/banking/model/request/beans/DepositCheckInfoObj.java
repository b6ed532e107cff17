package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A check deposited with the camera (request 1043): the account, the amount and the JPEG pictures
 * of both sides, base64.
 */
@Root(name = "deposit")
public class DepositCheckInfoObj extends BaseInfoObj
{
	@Element(name = "rdcSessionId", required = false)
	private String mRDCSessionId;

	@Element(name = "accountId")
	private String mAccountId;

	@Element(name = "amount")
	private String mAmount;

	@Element(name = "frontImage", required = false)
	private String mFrontImage;

	@Element(name = "backImage", required = false)
	private String mBackImage;

	public DepositCheckInfoObj(String rdcSessionId, String accountId, String amount)
	{
		super(1043);
		mRDCSessionId = rdcSessionId;
		mAccountId = accountId;
		mAmount = amount;
	}

	public String getAmount()
	{
		return mAmount;
	}

	public void setImages(String front, String back)
	{
		mFrontImage = front;
		mBackImage = back;
	}
}
