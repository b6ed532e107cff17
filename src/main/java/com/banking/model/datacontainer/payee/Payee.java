package com.banking.model.datacontainer.payee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A bill-pay payee of the customer: its name and account number at the payee, the last payment
 * made to it (date yyyy-MM-dd and amount, absent when none) and whether a payment to it is
 * scheduled.
 */
@Root(name = "payee", strict = false)
public class Payee
{
	@Element(name = "payeeId", required = false)
	private String mPayeeId;

	@Element(name = "payeeDisplayName", required = false)
	private String mPayeeDisplayName;

	@Element(name = "nickName", required = false)
	private String mNickName;

	@Element(name = "payeeAccNumber", required = false)
	private String mPayeeAccNumber;

	@Element(name = "lastPaymentDate", required = false)
	private String mLastPaymentDate;

	@Element(name = "lastPaymentAmount", required = false)
	private String mLastPaymentAmount;

	@Element(name = "schedulePayment", required = false)
	private boolean mSchedulePayment;

	public String getPayeeId()
	{
		return mPayeeId;
	}

	public String getPayeeDisplayName()
	{
		return mPayeeDisplayName;
	}

	public String getNickName()
	{
		return mNickName;
	}

	public String getPayeeAccNumber()
	{
		return mPayeeAccNumber;
	}

	public String getLastPaymentDate()
	{
		return mLastPaymentDate;
	}

	public String getLastPaymentAmount()
	{
		return mLastPaymentAmount;
	}

	public boolean isSchedulePayment()
	{
		return mSchedulePayment;
	}
}
