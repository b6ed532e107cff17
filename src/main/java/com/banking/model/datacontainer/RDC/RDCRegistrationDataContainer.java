package com.banking.model.datacontainer.RDC;

import com.banking.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The reply to accepting the mobile deposit terms (request 1042): the RDC session id that the
 * deposits and their history go with.
 */
@Root(name = "rdcRegistration", strict = false)
public class RDCRegistrationDataContainer extends BaseDataContainer
{
	@Element(name = "rdcSessionId")
	private String mRDCSessionId;

	public String getRDCSessionId()
	{
		return mRDCSessionId;
	}
}
