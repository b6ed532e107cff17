package com.banking.model.datacontainer.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A money value as the gateway writes it: the decimal amount in an inner amount element.
 */
@Root(strict = false)
public class Money implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Element(name = "amount", required = false)
	private String mAmount;

	public String getAmount()
	{
		return mAmount;
	}

	public void setAmount(String amount)
	{
		mAmount = amount;
	}
}
