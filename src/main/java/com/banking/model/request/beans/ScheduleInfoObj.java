package com.banking.model.request.beans;

/**
 * The customer's scheduled bill payments (request 1009). Priority 2 marks a background refresh
 * (e.g. after a payment was made), which the sender runs without the progress dialog.
 */
public class ScheduleInfoObj extends BillPayBaseInfoObj
{
	private int mPriority;

	public ScheduleInfoObj()
	{
		super(1009);
	}

	public int getPriority()
	{
		return mPriority;
	}

	public void setPriority(int priority)
	{
		mPriority = priority;
	}
}
