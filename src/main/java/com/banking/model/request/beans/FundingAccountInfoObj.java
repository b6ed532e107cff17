package com.banking.model.request.beans;

/**
 * The accounts the customer can make bill payments from (request 1015); nothing but the type is
 * needed.
 */
public class FundingAccountInfoObj extends BillPayBaseInfoObj
{
	public FundingAccountInfoObj()
	{
		super(1015);
	}
}
