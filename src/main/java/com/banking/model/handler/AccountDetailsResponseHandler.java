package com.banking.model.handler;

import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.utils.AppUtils;

/**
 * The account list reply. Each account gets the hashes of its number and of its overdraft
 * account's number, which link an account to its overdraft account.
 */
public class AccountDetailsResponseHandler extends RequestParams
{
	public AccountDetailsResponseHandler()
	{
		super(AccountDetailsDataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		for (Account account : ((AccountDetailsDataContainer) container).getList())
		{
			if (account.getAccountNumber() != null && account.getAccountNumber().getHostValue() != null)
			{
				account.setHostValueHash(AppUtils.hashValue(account.getAccountNumber().getHostValue()));
			}
			if (account.getOverDraftAccountNumber() != null)
			{
				account.setOverdraftAccountHash(AppUtils.hashValue(account.getOverDraftAccountNumber()));
			}
		}
	}
}
