package com.banking.model.datacontainer.BusinessDate;

import com.banking.utils.DateFormatter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A day a payment to the payee can be made on (the payment, or send-on, date) and the day it is
 * expected to arrive. The dates are yyyy-MM-dd in the XML and local midnight as Dates.
 */
@Root(name = "businessDate", strict = false)
public class BusinessDate
{
	@Element(name = "paymentDate", required = false)
	private String mPaymentDate;

	@Element(name = "expectedDeliveryDate", required = false)
	private String mExpectedDeliveryDate;

	public BusinessDate()
	{
	}

	/**
	 * Null when the reply has no payment date.
	 */
	public Date getPaymentDate()
	{
		return DateFormatter.parseDate(mPaymentDate);
	}

	public void setPaymentDate(Date paymentDate)
	{
		mPaymentDate = paymentDate == null ? null : DateFormatter.formatRequestDate(paymentDate);
	}

	/**
	 * Null when the reply has no expected delivery date.
	 */
	public Date getExpectedDeliveryDate()
	{
		return DateFormatter.parseDate(mExpectedDeliveryDate);
	}

	public void setExpectedDeliveryDate(Date expectedDeliveryDate)
	{
		mExpectedDeliveryDate = expectedDeliveryDate == null ? null : DateFormatter.formatRequestDate(expectedDeliveryDate);
	}
}
