package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.session.AppSession;

/**
 * A page of transaction history. Items with a check image identifier are marked as having a
 * check image when the app shows check images.
 */
public class TransactionHistoryResponseHandler extends RequestParams
{
	public TransactionHistoryResponseHandler()
	{
		super(TransactionHistoryContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		final boolean supported = AppSession.getInstance().checkImageSupported;
		for (HistoryItem item : ((TransactionHistoryContainer) container).getTransactionList())
		{
			final String id = item.getCheckImageIdentifier();
			item.setHasCheckImage(supported && id != null && id.trim().length() > 0);
		}
	}
}
