/*
 * Binds each inline payment element of a payments reply into a list of Payment; a subclass reuses
 * this mapping for a single-payment reply.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The customer's scheduled bill payments (request 1009).
 */
@Root(name = "payments", strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer
{
	/**
	 * Initialized empty, so a reply without payments yields an empty list, not null.
	 */
	@ElementList(inline = true, entry = "payment", required = false)
	private List<Payment> mPaymentList = new ArrayList<Payment>();

	public List<Payment> getPaymentList()
	{
		return mPaymentList;
	}
}
