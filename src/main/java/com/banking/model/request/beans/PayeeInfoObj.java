package com.banking.model.request.beans;

/**
 * The customer's bill-pay payees (request 1012); nothing but the type is needed.
 */
public class PayeeInfoObj extends BillPayBaseInfoObj
{
	public PayeeInfoObj()
	{
		super(1012);
	}
}
