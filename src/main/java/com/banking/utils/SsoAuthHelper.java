/*
 * Builds strings for single sign-on requests and turns failures into empty strings instead of
 * exceptions, so callers should read "" as a failed build.
 */
package com.banking.utils;

import com.banking.oauth.OAuthSigner;
import com.banking.oauth.SignatureMethod;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.di.mobilesdk.exception.MobileSdkException;
import com.ifs.banking.fiid3958.R;

public final class SsoAuthHelper {
    public static String getUserAgent() {
        String userAgent;
        try {
            userAgent = AppUtils.getUserAgent();
        } catch (MobileSdkException e) {
            AppUtils.log();
            userAgent = "";
        }
        return userAgent;
    }

    /**
     * Signs with HMAC-SHA1, using the consumer key and secret from the preferred secure vault plus
     * the session's access token and secret. The signed URL is the sso_signature_url resource
     * filled with the fiid string and the session vaultKey. Any exception yields "".
     */
    public static String getSsoAuthorization() {
        String generateAuthorizationHeaderValue;
        SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
        try {
            generateAuthorizationHeaderValue = OAuthSigner.buildAuthorizationHeader(SignatureMethod.HMAC_SHA_1,
                    vault.getValue("ConsumerKey"), vault.getValue("ConsumerSecret"),
                    AppSession.getInstance().accessToken, AppSession.getInstance().accessTokenSecret,
                    AppUtils.formatString(R.string.sso_signature_url,
                            new Object[]{AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey}), 0);
        } catch (Exception e) {
            AppUtils.log();
            generateAuthorizationHeaderValue = "";
        }
        return generateAuthorizationHeaderValue;
    }
}
