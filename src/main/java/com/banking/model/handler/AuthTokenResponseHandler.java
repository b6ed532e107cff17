package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;

/**
 * The login reply: keeps the MFA state, puts the device's consumer key and secret into the open
 * preferred vault, and takes the customer id and MFA state handle into the session.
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
		final SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
		if (mfa.getConsumerKey() != null && vault.isOpen())
		{
			vault.putValue("ConsumerKey", mfa.getConsumerKey());
			vault.putValue("ConsumerSecret", mfa.getConsumerSecret());
		}
	}
}
