package com.banking.model.request;

import com.banking.oauth.AuthException;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * A call of the login and MFA sequence: it carries the MFA state handle the server gave.
 */
public abstract class MFABaseRequest extends GatewayServiceRequest
{
	@Override
	public Map<String, String> getHeader() throws AuthException, SecureVaultException, UnknownHostException
	{
		final Map<String, String> headers = super.getHeader();
		final String stateHandle = AppSession.getInstance().sessionKey;
		if (stateHandle != null)
		{
			headers.put(AppUtils.getString(R.string.intuit_ifs_statehandle), stateHandle);
		}
		return headers;
	}
}
