/*
 * Fetches app settings from the gateway service. The URL is built from the configured FI id
 * resource and the session's vault key, so mBaseInfoObj is never read here.
 */
package com.banking.model.request;

import com.banking.model.handler.AppSettingsResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * @class  AppSettingsRequest
 * 
 * @brief  This class is used to retrieve App Settings
 *
 */
public class AppSettingsRequest extends GatewayServiceRequest {

    /**
     * @fn  AppSettingsRequest
     * 
     * @brief  Constructor.
     */
    public AppSettingsRequest() {
        super();
        setMethodType(2);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getURL()
     */
    @Override
    public String getURL() {

        final String strUrl;
        final Object[] args = new Object[2];
        args[0] = AppUtils.getString(R.string.fiid);
        // The vault key is read from the AppSession singleton on every getURL call, so the URL
        // always reflects the session's current value.
        args[1] = AppSession.getInstance().vaultKey;

        strUrl = AppUtils.getString(R.string.regdd_text_url, args);
        return mStrBaseUrl + strUrl;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AppSettingsResponseHandler());
    }

}
