package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The customer's accounts as the server lists them.
 */
@Root(name = "accounts", strict = false)
public class AccountDetailsDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "account", required = false)
	private List<Account> mList = new ArrayList<Account>();

	public List<Account> getList()
	{
		return mList;
	}

	/**
	 * A copy of the list in Account.accountsComparator order.
	 */
	public List<Account> getSortedList()
	{
		final List<Account> sorted = new ArrayList<Account>(mList);
		Collections.sort(sorted, Account.accountsComparator);
		return sorted;
	}
}
