/*
 * Simple XML collects each inline rdcTransaction element of the reply into one list of
 * RemoteDepositTransaction.
 */
package com.banking.model.datacontainer.RDC;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The mobile deposit history of the RDC session (request 1040).
 */
@Root(name = "rdcTransactions", strict = false)
public class RDCTransactionDataContainer extends BaseDataContainer
{
	/**
	 * Starts empty, so a reply with no rdcTransaction element leaves an empty list rather than
	 * null.
	 */
	@ElementList(inline = true, entry = "rdcTransaction", required = false)
	private List<RemoteDepositTransaction> mTransactions = new ArrayList<RemoteDepositTransaction>();

	/**
	 * Returns the live list, not a copy, so changes made through it alter this container.
	 */
	public List<RemoteDepositTransaction> getRemoteDepositTransactionsList()
	{
		return mTransactions;
	}
}
