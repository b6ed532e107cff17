package com.banking.model.request.beans;

/**
 * Cancels a scheduled bill payment (request 1010); the payment id goes into the URL.
 */
public class CancelPaymentInfoObj extends BillPayBaseInfoObj
{
	private String mPayment;

	public CancelPaymentInfoObj()
	{
		super(1010);
	}

	public String getPayment()
	{
		return mPayment;
	}

	public void setPayment(String paymentId)
	{
		mPayment = paymentId;
	}
}
