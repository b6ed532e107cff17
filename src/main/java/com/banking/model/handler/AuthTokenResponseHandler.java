package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.session.AppSession;

/**
 * The login reply: keeps the MFA state and the device's consumer key and secret, and takes the
 * customer id and MFA state handle into the session.
 */
public class AuthTokenResponseHandler extends RequestParams
{
	public AuthTokenResponseHandler()
	{
		super(MFADataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		final MFADataContainer mfa = (MFADataContainer) container;
		final AppSession session = AppSession.getInstance();
		if (mfa.getCustomerId() != null)
		{
			session.customerId = mfa.getCustomerId();
			session.vaultKey = mfa.getCustomerId();
		}
		if (mfa.getStateHandle() != null)
		{
			session.sessionKey = mfa.getStateHandle();
		}
	}
}
