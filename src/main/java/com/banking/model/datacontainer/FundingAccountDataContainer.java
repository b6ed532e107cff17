package com.banking.model.datacontainer;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The accounts the customer can make bill payments from (request 1015).
 */
@Root(name = "fundingAccounts", strict = false)
public class FundingAccountDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "fundingAccount", required = false)
	private List<FundingAccount> mList = new ArrayList<FundingAccount>();

	public List<FundingAccount> getList()
	{
		return mList;
	}

	/**
	 * The index of the default account in getList(); 0 when none is marked (or the list is empty).
	 */
	public int getDefaultAccountPosition()
	{
		for (int i = 0; i < mList.size(); i++)
		{
			if (mList.get(i).isDefault())
			{
				return i;
			}
		}
		return 0;
	}
}
