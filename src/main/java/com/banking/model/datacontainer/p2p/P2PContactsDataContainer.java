package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's P2P contacts (the load, and the reply to adding a contact or a token to one).
 */
@Root(name = "contacts", strict = false)
public class P2PContactsDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "contact", required = false)
	private List<P2PContactDataContainer> mContacts = new ArrayList<P2PContactDataContainer>();

	public List<P2PContactDataContainer> getContacts()
	{
		return mContacts;
	}
}
