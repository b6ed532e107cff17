/*
 * Requests an auth token with the serialized AuthTokenInfoObj as the body and
 * AuthTokenResponseHandler for the reply. The headers are the MFA base headers minus the state
 * handle header, with no consumer key added. The URL is the same v4 endpoint
 * AuthTokenAlternateRequest uses.
 */
package com.banking.model.request;

import com.banking.oauth.AuthException;
import com.banking.model.handler.AuthTokenResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AuthTokenInfoObj;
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
 * @class  AuthTokenRequest This class used to get authTocken
 * 
 * @brief  Summary
 *
 */
public class AuthTokenRequest extends MFABaseRequest {

    /**
     * @fn  AuthTokenRequest
     * 
     * @brief  Constructor.
     */
    public AuthTokenRequest() {
        super();
        // This is the same method type value AuthTokenAlternateRequest sets.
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

        // mBaseInfoObj must hold an AuthTokenInfoObj before getPostXmlData runs; any other type
        // makes this cast throw ClassCastException.
        final AuthTokenInfoObj infoObj = (AuthTokenInfoObj) mBaseInfoObj;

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

        // The base map is changed in place. Removing the state handle key does nothing when the
        // key is absent.
        final Map<String, String> headers = super.getHeader();
        // Need to remove the state handle header value which was added in base
        headers.remove(AppUtils.getString(R.string.intuit_ifs_statehandle));

        return headers;

    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getURL()
     */
    @Override
    public String getURL() {

        // The FI id resource fills the retrieve_auth_token_v4 pattern, and the result is appended
        // to mStrBaseUrl.
        return (mStrBaseUrl +
                AppUtils.getString(R.string.retrieve_auth_token_v4,
                                   new Object[]{AppUtils.getString(R.string.fiid)}));
    }

}
