/*
 * Maps one account that P2P payments can be made from, as Simple reads it from the reply. Its id,
 * nickname and display account number are each optional.
 */
package com.banking.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An account of the user that P2P payments are made from.
 */
@Root(name = "account", strict = false)
public class P2PAccount
{
	/**
	 * An element missing from the reply leaves its field null. Unknown elements are ignored
	 * because the root is not strict.
	 */
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "nickname", required = false)
	private String mNickname;

	@Element(name = "displayAccountNumber", required = false)
	private String mDisplayAccountNumber;

	public String getId()
	{
		return mId;
	}

	public String getNickname()
	{
		return mNickname;
	}

	public String getDisplayAccountNumber()
	{
		return mDisplayAccountNumber;
	}
}
