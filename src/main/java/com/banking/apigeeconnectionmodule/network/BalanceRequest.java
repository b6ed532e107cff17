/*
 * Sends a balance request as a Volley POST whose body is the auth token and whose headers carry
 * the credentials, fiid, offering, scope, transaction and customer values given to the
 * constructor. Headers are rebuilt on each getHeaders call and stamped with the current time. A
 * response reaches the string parser only when it echoes the same di_tid as the transaction id
 * sent; otherwise it becomes a Volley error for the error listener.
 */
package com.banking.apigeeconnectionmodule.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.callback.BalanceCallback;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BalanceRequest extends StringRequest
{
    private String authToken = null;
    private String basicCredentials = null;
    /**
     * Sent in the di_tid header and later compared with the di_tid the server returns.
     */
    private String transactionId = null;
    private String customerId = null;
    private String fiId = null;
    private String oauthScope = null;
    private String offeringId = null;
    private String pendingValue = null;
    private Context       context;
    private BalanceCallback callback;

    /*
        Request to get the balance
     */
    public BalanceRequest(Context context ,
                          String basicCredentials,
                          String authToken , final String oauth_scope,
                          String url,
                          String fid, String tranid, String offeringid,
                          String customerId, final Response.Listener<String> listener,
                          final Response.ErrorListener errorListener,
                          BalanceCallback callback)
    {
        // Create a post request
        super( Method.POST, url, listener , errorListener );
        this.context = context;
        // Tokens
        this.authToken = authToken;
        // FIID
        this.fiId = fid;
        // TRANSACTION ID
        this.transactionId = tranid;
        this.customerId = customerId;
        this.basicCredentials = basicCredentials;
        this.oauthScope = oauth_scope;
        this.callback = callback;
        this.offeringId = offeringid;

    }

    @Override
    public Map< String, String > getHeaders()
    {
        // A fresh map on each call, so the date header reflects when Volley asks for headers, not
        // when the request was built.
        Map< String, String > params = new HashMap< String, String >();
        // basicCredentials is appended after "Basic " exactly as passed; no encoding happens here.
        params.put( "Authorization", "Basic " + basicCredentials );
        params.put( "originatingIp", "127.0.0.1" );
        // Example: 2015/06/12 12:12:50
        final SimpleDateFormat formatter = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
        // SimpleDateFormat uses the device's default time zone and locale here.
        final String currentDate = formatter.format( new Date() );
        params.put( "date" , currentDate );
        params.put( "di_fiid" , fiId );
        params.put( "grant_type" , "password" );
        params.put( "offering_id", offeringId );
        params.put( "OAuth-Scope", oauthScope );
        params.put( "di_tid", transactionId );
        params.put( "di_ficustomer", customerId );

        return params;

    }

    @Override
    public byte[] getBody()
    {
        byte[] bytes = null;
        try
        {
            // A null token is turned into "", so the body becomes an empty array rather than null.
            if ( this.authToken == null )
            {
                this.authToken = "";
            }
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            bytes = this.authToken.getBytes( "utf-8" );
        }
        catch ( final UnsupportedEncodingException unsupportedEncodingException )
        {
        }
        return bytes;
    }

        @Override
    protected Response< String > parseNetworkResponse( final NetworkResponse response )
    {
        Response< String > result = null;

        // Check that the di_tid header returned by the server matches the transaction id
        final Map< String, String > headers = response.headers;

       // Header names are matched regardless of case, as HTTP defines them (servers may send Di_tid).
       final Iterator iterator = headers.entrySet().iterator();
       String tidValue = null;
       while ( iterator.hasNext() )
       {
           final Map.Entry< String, String > pair = (Map.Entry< String, String > ) iterator.next();
           final String key = pair.getKey().toString();
           final String value = pair.getValue();

           // The first header whose name matches wins; later duplicates are ignored.
           if ( key != null && key.equalsIgnoreCase( "di_tid" ) )
           {
               tidValue = value;
               break;
           }
       }
       // if nothing returned for value - or it differs from the
       // device tid - report an error
       if ( tidValue == null || !tidValue.equals( this.transactionId ) )
       {

           // The error's status code is ApiError.GENERIC_ERROR's ordinal, with no body or headers;
           // an error listener that switches on statusCode reads that ordinal as the status.
           VolleyError error =
                   new VolleyError(
                           new NetworkResponse(
                                   ApiError.GENERIC_ERROR.ordinal()
                                   , null
                                   , null
                                   , false
                           )
                   );
           // Example: sending di_tid "T1" and receiving "T2", or no di_tid at all, ends here; a
           // null transactionId also ends here, since equals(null) is false.
           result = Response.error(error);
       }
       else
       {
           // Only a matching di_tid reaches StringRequest's parsing, which decodes the body as a
           // string.
           result = super.parseNetworkResponse( response );
       }
    return result;
  }
}
