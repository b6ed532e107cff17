package com.banking.model.request.beans;

/**
 * Base of the bill-pay requests.
 */
public class BillPayBaseInfoObj extends BaseInfoObj
{
	public BillPayBaseInfoObj(int requestType)
	{
		super(requestType);
	}
}
