/*
 * Parses each inline accountTransaction element into a HistoryItem list and derives from it the
 * subset that carries check images.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.history.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of an account's transaction history.
 */
@Root(name = "accountTransactions", strict = false)
public class TransactionHistoryContainer extends BaseDataContainer
{
	/**
	 * Starts empty, so a page without transactions gives an empty list.
	 */
	@ElementList(inline = true, entry = "accountTransaction", required = false)
	private List<HistoryItem> mTransactionList = new ArrayList<HistoryItem>();

	public List<HistoryItem> getTransactionList()
	{
		return mTransactionList;
	}

	/**
	 * The transactions that have a check image.
	 */
	public List<HistoryItem> getCheckTransactionList()
	{
		// Builds a new list on each call and keeps page order. For example, A (check), B, C
		// (check) give [A, C], and the full list is left unchanged.
		final List<HistoryItem> checks = new ArrayList<HistoryItem>();
		for (HistoryItem item : mTransactionList)
		{
			if (item.hasCheckImage())
			{
				checks.add(item);
			}
		}
		return checks;
	}
}
