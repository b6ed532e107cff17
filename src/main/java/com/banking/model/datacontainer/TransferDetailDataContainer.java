package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The reply to a transfer; for a test transfer it holds the To account's payoff amount.
 */
@Root(name = "transferDetail", strict = false)
public class TransferDetailDataContainer extends BaseDataContainer
{
	@Element(name = "toAcctPayOffAmount", required = false)
	private String mToAcctPayOffAmount;

	public String getToAcctPayOffAmount()
	{
		return mToAcctPayOffAmount;
	}
}
