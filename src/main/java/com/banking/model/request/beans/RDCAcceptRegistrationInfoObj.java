package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Accepts the mobile deposit terms (request 1042); the session id is the one the user has, if any.
 */
@Root(name = "rdcRegistration")
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj
{
	@Element(name = "rdcSessionId", required = false)
	private String mRDCSessionId;

	public RDCAcceptRegistrationInfoObj()
	{
		super(1042);
	}

	public void setRDCSessionId(String rdcSessionId)
	{
		mRDCSessionId = rdcSessionId;
	}
}
