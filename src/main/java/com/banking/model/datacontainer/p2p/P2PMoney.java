/*
 * Maps a P2P amount: a BigDecimal value and its currency. Simple fills it from a reply, and the
 * setters let the app build an amount for a request.
 */
package com.banking.model.datacontainer.p2p;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An amount of a P2P payment, e.g. 25.50 USD.
 */
@Root(strict = false)
public class P2PMoney
{
	@Element(name = "amount", required = false)
	private BigDecimal mAmount;

	/**
	 * The XML text must match the name of a P2PCurrencyCodeEnum constant, so USD.
	 */
	@Element(name = "currencyCode", required = false)
	private P2PCurrencyCodeEnum mCurrencyCode;

	public BigDecimal getAmount()
	{
		return mAmount;
	}

	/**
	 * Pass a BigDecimal scaled as the amount should read, e.g. 25.50.
	 */
	public void setAmount(BigDecimal amount)
	{
		mAmount = amount;
	}

	public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode)
	{
		mCurrencyCode = currencyCode;
	}
}
