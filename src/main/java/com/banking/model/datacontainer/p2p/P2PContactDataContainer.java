package com.banking.model.datacontainer.p2p;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A person the user can pay, with the tokens (email, phone, account) the person is reached by.
 */
@Root(name = "contact", strict = false)
public class P2PContactDataContainer
{
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "firstName", required = false)
	private String mFirstName;

	@Element(name = "lastName", required = false)
	private String mLastName;

	@ElementList(inline = true, entry = "token", required = false)
	private List<P2PToken> mTokens = new ArrayList<P2PToken>();

	public String getId()
	{
		return mId;
	}

	public String getFirstName()
	{
		return mFirstName;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public List<P2PToken> getTokens()
	{
		return mTokens;
	}

	/**
	 * The contact's token whose value is the given one, or null.
	 */
	public P2PToken getContactTokenFromContactInfo(String token)
	{
		for (P2PToken each : mTokens)
		{
			if (each.getValue() != null && each.getValue().equals(token))
			{
				return each;
			}
		}
		return null;
	}
}
