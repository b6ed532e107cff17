/*
 * Posts alternate credentials to the gateway service. getURL addresses the customer by FI id and
 * FI customer id, getPostXmlData serializes the AlternateCredentialsInfoObj in mBaseInfoObj as the
 * request body, and getResponseHandler returns AlternateCredentialsResponseHandler. The URL and
 * the body both read the same info object, so it must be set before either method is called.
 */
package com.banking.model.request;

import com.banking.model.handler.AlternateCredentialsResponseHandler;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @class  AlternateCredentialsRequest
 * 
 * @brief  This class is used to post alternate credentials
 *
 */
public class AlternateCredentialsRequest extends GatewayServiceRequest {

    /**
     * @fn  AlternateCredentialsRequest
     * 
     * @brief  Constructor.
     */
    public AlternateCredentialsRequest() {
        super();
        // This request uses the same method type value as AccessTokenRequest and both auth-token
        // requests.
        setMethodType(1);
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getURL()
     */
    @Override
    public String getURL() {

        final String strUrl;
        final Object[] args;
        final AlternateCredentialsInfoObj infoObj =
                (AlternateCredentialsInfoObj) mBaseInfoObj;

        // The FI id and FI customer id fill the alternate_credentials_url pattern in this order,
        // and the result is appended to mStrBaseUrl.
        args = new Object[2];
        args[0] = infoObj.getFIID();
        args[1] = infoObj.getFICustomerId();
        strUrl = AppUtils.getString(R.string.alternate_credentials_url, args);

        return mStrBaseUrl + strUrl;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getResponseHandler(String)
     */
    @Override
    public RequestParams getResponseHandler(final String strUrl) {

        return (new AlternateCredentialsResponseHandler());
    }

    /*
     * (non-Javadoc)
     * @see com.banking.model.request.GatewayServiceRequest#getPostXmlData()
     */
    @Override
    public String getPostXmlData() throws IOException, IllegalAccessException, 
            InstantiationException, NoSuchMethodException, InvocationTargetException, 
            XMLStreamException, ConvertException, PersistenceException, NodeException, 
            XmlPullParserException {

        // Any other info type in mBaseInfoObj makes this cast throw ClassCastException. Exceptions
        // from serialize propagate to the caller through the throws clause.
        final AlternateCredentialsInfoObj infoObj =

                (AlternateCredentialsInfoObj) mBaseInfoObj;

        // A trace entry is logged each time the body is built, before serialization.
        AppUtils.logTrace();

        return serialize(infoObj);
    }
}
