package com.banking.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One way to reach a contact: its type and value, e.g. EMAIL_TOKEN sam@example.com.
 */
@Root(name = "token", strict = false)
public class P2PToken
{
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "type", required = false)
	private P2PContactTokenTypeEnum mType;

	@Element(name = "value", required = false)
	private String mValue;

	public String getId()
	{
		return mId;
	}

	public P2PContactTokenTypeEnum getType()
	{
		return mType;
	}

	public String getValue()
	{
		return mValue;
	}
}
