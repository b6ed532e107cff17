package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user as a P2P member: the accounts payments can be made from, the number of to-dos waiting
 * on the bank's website (payments on hold not counted), and the out-of-band challenge that resolves
 * held payments: whether the user has it, and its transaction id.
 */
@Root(name = "p2pUser", strict = false)
public class P2PUserDataContainer extends BaseDataContainer
{
	@Element(name = "todoCountWithoutOnHold", required = false)
	private int mTodoCountWithoutOnHold;

	@Element(name = "oobTrnxId", required = false)
	private String mOOBTrnxId;

	@Element(name = "oobChallengeEnabled", required = false)
	private boolean mOobChallengeEnabled;

	@ElementList(name = "accounts", entry = "account", required = false)
	private List<P2PAccount> mAccounts = new ArrayList<P2PAccount>();

	public int getTodoCountWithoutOnHold()
	{
		return mTodoCountWithoutOnHold;
	}

	public String getOOBTrnxId()
	{
		return mOOBTrnxId;
	}

	public boolean isOobChallengeEnabled()
	{
		return mOobChallengeEnabled;
	}

	public List<P2PAccount> getAccounts()
	{
		return mAccounts;
	}
}
