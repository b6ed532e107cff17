/*
 * Requests an auth token for alternate login modes. The body is the serialized
 * AuthTokenAlternateInfoObj, and the URL is the v4 auth-token endpoint for the configured FI id.
 * The reply goes to AuthTokenResponseHandler, the same handler AuthTokenRequest uses. getHeader
 * starts from the MFA base headers and drops the state handle header. When the stored preferred
 * login mode is fingerprint or eyeprint, it also adds that vault's consumer key under
 * di_consumerkey.
 */
package com.banking.model.request;

import com.banking.oauth.AuthException;
import com.banking.security.EyeprintVault;
import com.banking.security.FingerprintVault;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.model.handler.AuthTokenResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.utils.PreferencesStore;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @class  AuthTokenAlternateRequest This class used to get authTocken
 * 
 * @brief  Summary
 *
 */
public class AuthTokenAlternateRequest extends MFABaseRequest {

    /**
     * @fn  AuthTokenAlternateRequest
     * 
     * @brief  Constructor.
     */
    public AuthTokenAlternateRequest() {
        super();
        // This is the same method type value AuthTokenRequest sets.
        setMethodType(1);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getPostXmlData()
     */
    @Override
    public String getPostXmlData() throws IOException, IllegalAccessException, 
            InstantiationException, NoSuchMethodException, InvocationTargetException, 
            XMLStreamException, ConvertException, PersistenceException, NodeException, 
            XmlPullParserException {

        // mBaseInfoObj must hold an AuthTokenAlternateInfoObj; any other type makes this cast
        // throw ClassCastException.
        final AuthTokenAlternateInfoObj infoObj =
                (AuthTokenAlternateInfoObj) mBaseInfoObj;

        AppUtils.logTrace();

        return serialize(infoObj);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AuthTokenResponseHandler());
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getHeader()
     */
    @Override
    public Map<String, String> getHeader() throws AuthException, 

            SecureVaultException, UnknownHostException {

        // The base map is changed in place. Removing the state handle key does nothing if the base
        // did not add it.
        final Map<String, String> headers = super.getHeader();
        // Need to remove the state handle header value which was added in base
        headers.remove(AppUtils.getString(R.string.intuit_ifs_statehandle));

        // Only the exact values fingerprint_login and eyeprint_login add a consumer key header;
        // any other stored mode leaves the headers unchanged.
        if (PreferencesStore.getString("preferred_login_mode")
                .equals("fingerprint_login")) {
            final SecureStorage fpVault =
                    VaultFactory.getVault(FingerprintVault.class);
            // The header name is a literal, not a string resource. Both branches write the same
            // key, so at most one consumer key is sent.
            headers.put("di_consumerkey", fpVault.getValue("ConsumerKey"));
        } else if (PreferencesStore.getString("preferred_login_mode").
                equals("eyeprint_login")) {
            final SecureStorage evVault =
                    VaultFactory.getVault(EyeprintVault.class);
            // This reads the same ConsumerKey entry name as the fingerprint branch, but from the
            // eyeprint vault class.
            headers.put("di_consumerkey", evVault.getValue("ConsumerKey"));
        }

        return headers;

    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getURL()
     */
    @Override
    public String getURL() {

        // A trace entry is logged on each URL build, including calls made while other parts of the
        // request are assembled.
        AppUtils.logTrace();

        return (mStrBaseUrl +
                AppUtils.getString(R.string.retrieve_auth_token_v4,
                                   new Object[]{AppUtils.getString(R.string.fiid)}));
    }

}
