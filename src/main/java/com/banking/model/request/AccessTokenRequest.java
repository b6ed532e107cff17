/*
 * Builds the access-token request for the MFA base flow. The constructor fixes the method type,
 * getURL forms the endpoint from the base URL and the configured FI id, and getResponseHandler
 * supplies AccessTokenResponseHandler for the reply. getHeader adds an OAuth authorization header
 * to the base headers. That header needs mBaseInfoObj to hold an AccessTokenInfoObj before
 * getHeader runs, and it needs the preferred vault to be open.
 */
package com.banking.model.request;

import com.banking.oauth.AuthException;
import com.banking.oauth.OAuthSigner;
import com.banking.oauth.SignatureMethod;
import com.banking.security.CryptoUtils;
import com.banking.security.VaultFactory;
import com.banking.security.SecureStorage;
import com.banking.model.handler.AccessTokenResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AccessTokenInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * @class  AccessTokenRequest
 * 
 * @brief  This class is used to retrieve an access token
 *
 */
public class AccessTokenRequest extends MFABaseRequest {

    /**
     * @fn  AccessTokenRequest
     * 
     * @brief  Constructor.
     */
    public AccessTokenRequest() {
        super();
        // The value set here is read back by getMethodType() in getHeader and passed to
        // OAuthSigner.sign, so the signature is computed over this same value.
        setMethodType(1);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AccessTokenResponseHandler());
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getURL()
     */
    @Override
    public String getURL() {

        // The FI id resource fills the retrieve_access_token pattern, and the result is appended
        // to mStrBaseUrl. getHeader signs this same string, so changing the URL also changes the
        // signature.
        return (mStrBaseUrl +
                AppUtils.getString(R.string.retrieve_access_token,
                                   new Object[]{AppUtils.getString(R.string.fiid)}));
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.MFABaseRequest#getHeader()
     */
    @Override
    public Map<String, String> getHeader() throws AuthException, 
            SecureVaultException, UnknownHostException {

        Map<String, String> headers = super.getHeader();
        // Any other info type in mBaseInfoObj makes this cast throw ClassCastException.
        final AccessTokenInfoObj infoObj = (AccessTokenInfoObj) mBaseInfoObj;
        final SecureStorage vault =
                VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());

        // The consumer key and secret are read only from an open vault; a closed vault makes
        // getHeader throw SecureVaultException instead of returning headers.
        if (vault.isOpen()) {

            final String strUserName = infoObj.getUserName();
            final String strPassWord = infoObj.getPassword();
            final String strFIId = AppUtils.getString(R.string.fiid);
            final String strConsumerKey = vault.getValue("ConsumerKey");
            final String strConsumerSecret = vault.getValue("ConsumerSecret");

            // The signature combines user name, password, FI id, consumer key and consumer secret
            // using HMAC-SHA1, over this request's URL and method type.
            final String strOauthHeader =
                    OAuthSigner.sign(strUserName, strPassWord, strFIId, strConsumerKey,
                                     strConsumerSecret, SignatureMethod.HMAC_SHA_1,
                                     getURL(), getMethodType());

            // The signed value goes into the map returned by super.getHeader(), keyed by the
            // authorization string resource.
            headers.put(AppUtils.getString(R.string.authorization), strOauthHeader);
        } else {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        return headers;
    }
}
