package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The customer's standing at the FI; tells whether the secondary disclosure must be accepted.
 */
@Root(name = "fiCustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer
{
	@Element(name = "showSecondaryDisclosure", required = false)
	private boolean mShowSecondaryDisclosure;

	public boolean isShowSecondaryDisclosure()
	{
		return mShowSecondaryDisclosure;
	}
}
