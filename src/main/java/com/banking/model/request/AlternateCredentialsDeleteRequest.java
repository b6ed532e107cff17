/*
 * Builds a gateway request that deletes one alternate credential. The URL carries the FI id, the
 * FI customer id and the credential id, and the reply goes to
 * AlternateCredentialsDeleteResponseHandler. mBaseInfoObj must hold an
 * AlternateCredentialsDeleteInfoObj before getURL is called.
 */
package com.banking.model.request;

import com.banking.model.handler.AlternateCredentialsDeleteResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * @class  AlternateCredentialsDeleteRequest
 * 
 * @brief  This class is used to delete alternate credentials
 *
 */
public class AlternateCredentialsDeleteRequest extends GatewayServiceRequest {

    /**
     * @fn  AlternateCredentialsDeleteRequest
     * 
     * @brief  Constructor.
     */
    public AlternateCredentialsDeleteRequest() {
        super();
        setMethodType(3);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getURL()
     */
    @Override
    public String getURL() {

        final Object[] args;
        final String strCredentialId;
        final String strUrl;
        final AlternateCredentialsDeleteInfoObj infoObj =
                (AlternateCredentialsDeleteInfoObj) mBaseInfoObj;

        // A null credential id is replaced with an empty string, so the third format argument is
        // never null.
        if (infoObj.getmAlternateCredentialId() != null) {
            strCredentialId = infoObj.getmAlternateCredentialId();
        } else {
            strCredentialId = "";
        }

        // The arguments are passed in a fixed order: FI id, FI customer id, then credential id.
        // Reordering them changes which values land in the alternate_credentials_delete_url
        // pattern.
        args = new Object[3];
        args[0] = infoObj.getFIID();
        args[1] = infoObj.getFICustomerId();
        args[2] = strCredentialId;
        strUrl = AppUtils.getString(R.string.alternate_credentials_delete_url, args);

        return mStrBaseUrl + strUrl;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AlternateCredentialsDeleteResponseHandler());
    }
}
