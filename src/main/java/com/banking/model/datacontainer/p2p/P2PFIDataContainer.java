package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseDataContainer;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The bank's P2P settings: the number to call about a payment, the most a payment to an email
 * address may be, and the longest message.
 */
@Root(name = "p2pFi", strict = false)
public class P2PFIDataContainer extends BaseDataContainer
{
	@Element(name = "phoneNumber", required = false)
	private String mPhoneNumber;

	@Element(name = "emailTokenLimit", required = false)
	private BigDecimal mEmailTokenLimit;

	@Element(name = "maxMessageLength", required = false)
	private int mMaxMessageLength;

	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	public BigDecimal getEmailTokenLimit()
	{
		return mEmailTokenLimit;
	}

	public int getMaxMessageLength()
	{
		return mMaxMessageLength;
	}
}
