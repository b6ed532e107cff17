package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Loads the mobile deposit history of an RDC session (request 1040).
 */
@Root(name = "rdcTransactionsRequest")
public class RDCTransactionInfoObj extends BaseInfoObj
{
	@Element(name = "rdcSessionId", required = false)
	private String mRDCSessionId;

	public RDCTransactionInfoObj()
	{
		super(1040);
	}

	public void setRDCSessionId(String rdcSessionId)
	{
		mRDCSessionId = rdcSessionId;
	}
}
