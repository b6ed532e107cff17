package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The payments the user sent and received, newest first.
 */
@Root(name = "payments", strict = false)
public class P2PPaymentsDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "payment", required = false)
	private List<P2PPaymentDataContainer> mPayments = new ArrayList<P2PPaymentDataContainer>();

	public List<P2PPaymentDataContainer> getPayments()
	{
		return mPayments;
	}

	/**
	 * Drops the payment with this id, e.g. once it was cancelled.
	 */
	public void removePayment(String id)
	{
		for (Iterator<P2PPaymentDataContainer> it = mPayments.iterator(); it.hasNext(); )
		{
			if (it.next().getId().equals(id))
			{
				it.remove();
			}
		}
	}
}
