package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A bill payment to schedule (request 1011): payee, funding account, amount as a plain decimal
 * ("1234.50") and the payment (send-on) date, yyyy-MM-dd.
 */
@Root(name = "payment")
public class PaymentInfoObj extends BillPayBaseInfoObj
{
	@Element(name = "payeeId", required = false)
	private String mPayeeId;

	@Element(name = "fundingAccountId", required = false)
	private String mFundingAccountId;

	@Element(name = "amount", required = false)
	private String mAmount;

	@Element(name = "paymentDate", required = false)
	private String mPaymentDate;

	public PaymentInfoObj()
	{
		super(1011);
	}

	public void setPayeeId(String payeeId)
	{
		mPayeeId = payeeId;
	}

	public void setFundingAccountId(String fundingAccountId)
	{
		mFundingAccountId = fundingAccountId;
	}

	public void setAmount(String amount)
	{
		mAmount = amount;
	}

	public void setPaymentDate(String paymentDate)
	{
		mPaymentDate = paymentDate;
	}
}
