package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.session.AppSession;

/**
 * The terms were accepted: the reply's RDC session id becomes AppSession.accountNumber, which the
 * deposits and the deposit history are sent with.
 */
public class RDCRegistrationResponseHandler extends RequestParams
{
	public RDCRegistrationResponseHandler()
	{
		super(RDCRegistrationDataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		AppSession.getInstance().accountNumber = ((RDCRegistrationDataContainer) container).getRDCSessionId();
	}
}
