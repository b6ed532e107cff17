/*
 * Requests account details from the gateway service. The constructor sets the method type, getURL
 * builds the endpoint from the info object's FI id and FI customer id, and getResponseHandler
 * returns AccountDetailsResponseHandler for the reply.
 */
package com.banking.model.request;

import com.banking.model.handler.AccountDetailsResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * @class  AccountDetailsRequest
 * 
 * @brief  Request for the account details
 *
 */
public class AccountDetailsRequest extends GatewayServiceRequest {

    /**
     * @fn  AccountDetailsRequest
     * 
     * @brief  Constructor.
     */
    public AccountDetailsRequest() {
        super();
        setMethodType(2);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getURL()
     */
    @Override
    public String getURL() {

        // mBaseInfoObj must hold an AccountDetailsInfoObj before getURL runs. Its two ids fill the
        // accounts_detail_url pattern in this order.
        final AccountDetailsInfoObj infoObj = (AccountDetailsInfoObj) mBaseInfoObj;
        final Object[] args = new Object[2];
        args[0] = infoObj.getFIID();
        args[1] = infoObj.getFICustomerId();
        return (mStrBaseUrl + AppUtils.getString(R.string.accounts_detail_url, args));
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AccountDetailsResponseHandler());
    }

}
