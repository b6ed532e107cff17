/*
 * Sends the customer's answer to a disclosure as the action element of a disclosure body. The
 * constructor takes the action as given; the two constants below are its intended values.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Accepts or rejects the secondary disclosure (request 1031).
 */
@Root(name = "disclosure")
public class FiCustomerDisclosureInfoObj extends BaseInfoObj
{
	public static final String REJECT_DISCLOSURE = "REJECT";

	public static final String ACCEPT_DISCLOSURE = "ACCEPT";

	@Element(name = "action", required = false)
	private String mAction;

	public FiCustomerDisclosureInfoObj(String action)
	{
		super(1031);
		mAction = action;
	}
}
