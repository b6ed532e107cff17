package com.banking.model.request;

import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.oauth.AuthException;
import com.banking.oauth.OAuthSigner;
import com.banking.oauth.SignatureMethod;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One call to the bank's gateway: URL, method (1 POST, 2 GET, 3 DELETE), headers, XML body and
 * the handler of the reply. The info object holds the values of the call.
 */
public abstract class GatewayServiceRequest
{
	protected String mStrBaseUrl;

	protected BaseInfoObj mBaseInfoObj;

	private int mMethodType = 2;

	public GatewayServiceRequest()
	{
		mStrBaseUrl = AppUtils.getString(R.string.gateway_base_url);
	}

	public void setBaseInfoObj(BaseInfoObj baseInfoObj)
	{
		mBaseInfoObj = baseInfoObj;
	}

	public void setMethodType(int methodType)
	{
		mMethodType = methodType;
	}

	public int getMethodType()
	{
		return mMethodType;
	}

	public abstract String getURL();

	public abstract RequestParams getResponseHandler(String url);

	/**
	 * The gateway headers. Once the session has an access token, the call is OAuth-signed with it
	 * and the consumer key and secret of the preferred vault, which must then be open.
	 */
	public Map<String, String> getHeader() throws AuthException, SecureVaultException, UnknownHostException
	{
		final AppSession session = AppSession.getInstance();
		final Map<String, String> headers = new HashMap<String, String>();
		if (session.vaultKey != null)
		{
			headers.put("guid", session.vaultKey);
		}
		headers.put("diid", AppUtils.getString(R.string.fiid));
		headers.put("intuit_offeringid", AppUtils.getString(R.string.intuit_offeringid_val));
		headers.put("intuit_tid", AppUtils.getTransactionId());
		headers.put("X-Forwarded-For", AppUtils.getIpAddress());
		try
		{
			headers.put("user-agent", AppUtils.getUserAgent());
		}
		catch (Exception e)
		{
			AppUtils.logError();
		}
		if (session.accessToken != null)
		{
			final SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
			if (!vault.isOpen())
			{
				throw new SecureVaultException("Secure Vault Not Open", null);
			}
			headers.put(AppUtils.getString(R.string.authorization),
					OAuthSigner.buildAuthorizationHeader(SignatureMethod.HMAC_SHA_1, vault.getValue("ConsumerKey"),
							vault.getValue("ConsumerSecret"), session.accessToken, session.accessTokenSecret, getURL(),
							getMethodType()));
		}
		return headers;
	}

	/**
	 * The XML body; null when the call has none.
	 */
	public String getPostXmlData() throws IOException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException,
			PersistenceException, NodeException, XmlPullParserException
	{
		return null;
	}

	protected String serialize(Object obj) throws IOException
	{
		final StringWriter writer = new StringWriter();
		try
		{
			new Persister().write(obj, writer);
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
		return writer.toString();
	}
}
