package com.banking.model.request.beans;

/**
 * The days a payment to the payee can be made on (request 1016); the payee id goes into the URL.
 */
public class BusinessDateInfoObj extends BillPayBaseInfoObj
{
	private String mPayeeId;

	public BusinessDateInfoObj()
	{
		super(1016);
	}

	public String getPayeeId()
	{
		return mPayeeId;
	}

	public void setPayeeId(String payeeId)
	{
		mPayeeId = payeeId;
	}
}
