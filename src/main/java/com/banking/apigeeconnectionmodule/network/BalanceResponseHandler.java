/*
 * Receives the balance response, decodes it with ResponseDecoder, parses the XML into a DataMap of
 * visible accounts, and then reports to the BalanceCallback. Parsing walks pull-parser events: a
 * start tag names the current field, text events fill the current account map, and an account end
 * tag files the account into a per-category list. At the end the lists are joined in a fixed order
 * of deposit, loan, investment, then cross-user, and wrapped with a timestamp. Volley errors are
 * mapped from HTTP status codes to ApiError values.
 */
package com.banking.apigeeconnectionmodule.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.callback.BalanceCallback;
import com.banking.apigeeconnectionmodule.util.ResponseDecoder;
import com.google.android.gms.wearable.DataMap;

import di.com.commonmodule.util.ValueConverter;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class BalanceResponseHandler implements Response.ErrorListener, Response.Listener
{
    /**
     * Holds the map parsed from the latest response; each onResponse overwrites it.
     */
    private DataMap result;

    private Context context;
    private BalanceCallback callback;


    public BalanceResponseHandler(Context context,
                                  BalanceCallback callback) {
        this.context = context;
        this.callback = callback;

    }

    @Override
    public void onResponse(Object response)
    {
        if (response != null) {
            try {
                // Decode the response
                String decodedString = (String) ResponseDecoder.decode((String) response);
                // Parse
                result = parseAccounts(decodedString);
                // With a null context the parse still runs, but no callback is made.
                if(context!=null) {
                    // Notifies the client
                    if(callback!=null) {
                        // size counts keys, and a built map always has balanceDataMap and
                        // timeStamp, so any non-null result succeeds, even one whose account list
                        // is empty; only a null parse result reports NO_ACCOUNTS.
                        if (result != null && result.size() > 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(ApiError.NO_ACCOUNTS);
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing failed - report "no accounts"
                callback.onError(ApiError.NO_ACCOUNTS);
            }
        } else {
            callback.onError(ApiError.GENERIC_ERROR);
        }
    }


    /**
     * Executed when an error is reached
     *
     * @param volleyError the Volley error
     */
    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        // All three must be non-null for a status to be mapped.
        if(context!=null && callback!=null && volleyError!=null) {
            if (volleyError.networkResponse == null) {
                // No network response - reported as a timeout
                callback.onError(ApiError.TIMEOUT_ERROR);
            } else {
                // The server has returned an error code - map it to an error
                int statusCode = volleyError.networkResponse.statusCode;
                // Example: 401 and 403 both give FORBIDDEN_ACCESS, 0 and 500 give
                // DELAYED_RESPONSE, and 404 falls to the default GENERIC_ERROR.
                switch (statusCode) {
                    case 0:
                    case 500: {
                        callback.onError(ApiError.DELAYED_RESPONSE);
                    }
                    break;
                    case 401:
                    case 403: {
                        callback.onError(ApiError.FORBIDDEN_ACCESS);
                    }
                    break;
                    case 400: {
                        callback.onError(ApiError.SERVER_DOWN);
                    }
                    break;
                    default:{
                        callback.onError(ApiError.GENERIC_ERROR);
                    }
                }
            }
        }
        else if(callback!=null){
            // Reached when the context or error is null; with no callback there is no one to tell.
            callback.onError(ApiError.GENERIC_ERROR);
        }
    }

    /**
     * Takes decoded XML and parses it into a data map holding the visible accounts
     *
     * @param xmlData the decoded XML
     * @return the data map, or null when parsing failed
     */
    private static DataMap parseAccounts(String xmlData )
    {
        DataMap dataMap = null;

        // Set when an accounts element closes with no account ever started; it forces a null
        // result.
        boolean errors = false;

        // The text of the most recent id element.
        String id = null;
        String hiddenAccounts="";
        //
        ArrayList<DataMap> dataMapsList = null;
        // The account currently being filled. Text events write into it, so tracked text that
        // appears before any account start tag throws and ends the parse in the catch blocks.
        DataMap mDataMap = null;
        // Each category list stays null until the first category text of that kind is seen, then
        // collects visible accounts of that kind in document order.
        ArrayList<DataMap> depositList=null;
        ArrayList<DataMap> loanList=null;
        ArrayList<DataMap> investmentList=null;
        ArrayList<DataMap> crossUserList=null;


        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without any prefix, which is what
            // the tag comparisons below use.
            factory.setNamespaceAware( true );
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput( new StringReader( xmlData ) );
            int eventType = xpp.getEventType();
            String currentTag = null;

            while ( eventType != XmlPullParser.END_DOCUMENT )
            {
                if ( eventType == XmlPullParser.START_DOCUMENT )
                {
                    Log.i( "DIBBalRespMListener", "Start document" );
                }
                else if ( eventType == XmlPullParser.START_TAG )
                {
                    // currentTag keeps the latest start tag's name and is not reset at end tags;
                    // every TEXT event is routed by it.
                    currentTag = xpp.getName();


                    if( xpp.getName().equalsIgnoreCase( "accounts" ) ) {
                        // A new accounts element starts a fresh output list, discarding any
                        // earlier one.
                        dataMapsList = new ArrayList<>();
                    }

                    if( xpp.getName().equalsIgnoreCase( "account" ) ) {
                        // Each account start tag replaces the current map, so text after it is
                        // stored in this new map.
                        mDataMap = new DataMap();
                    }


                }
                else if ( eventType == XmlPullParser.END_TAG )
                {
                    // An account is filed only when its category is one of the four below and no
                    // hidden value was stored for it; a category such as CREDIT_CARD_LOAN matches
                    // none and is dropped. An account with no category text makes get return null,
                    // which throws into the catch blocks.
                    if(xpp.getName().equalsIgnoreCase( "account" ) ) {
                        // Sort visible accounts into their category lists
                        if( mDataMap.get("category").toString().equalsIgnoreCase("DEPOSIT") && mDataMap.get("hidden")==null ){
                            depositList.add(mDataMap);
                        }
                        if((mDataMap.get("category").toString().equalsIgnoreCase("LOAN") || mDataMap.get("category").toString().equalsIgnoreCase("TIERED_LOAN")) && mDataMap.get("hidden")==null) {
                            loanList.add(mDataMap);
                        }
                        if( mDataMap.get("category").toString().equalsIgnoreCase("INVESTMENT") && mDataMap.get("hidden")==null ){
                            investmentList.add(mDataMap);
                        }
                        if( mDataMap.get("category").toString().equalsIgnoreCase("CROSS_USER_ACCOUNT") && mDataMap.get("hidden")==null ){
                            crossUserList.add(mDataMap);
                        }

                    }
                    if( xpp.getName().equalsIgnoreCase( "accounts" ) ) {
                        // Example: <accounts></accounts> reaches here with mDataMap null, so the
                        // result is null and onResponse reports NO_ACCOUNTS. Because the check is
                        // on mDataMap, any earlier account start, even in an earlier accounts
                        // element, avoids it.
                        if(mDataMap==null){
                            Log.e( "DIBBalRespMListener" , "mDataMap is Null" );
                            dataMapsList=null;
                            errors = true;
                        }
                    }

                }
                else if ( eventType == XmlPullParser.TEXT )
                {
                    // Each TEXT event is checked against every field name, ignoring case, and the
                    // text is stored under the matching field in the current account map.
                    if( "id".equalsIgnoreCase( currentTag ) ) {
                        mDataMap.putString("id", xpp.getText());
                        id = xpp.getText();
                    }
                    if( "displayName".equalsIgnoreCase( currentTag ) ) {
                        mDataMap.putString("displayName", xpp.getText());
                    }
                    if( "accountNumber".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("accountNumber", xpp.getText());
                    if( "currentBalance".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("currentBalance", ValueConverter.convert(xpp.getText() ));
                    if( "availableBalance".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("availableBalance", ValueConverter.convert( xpp.getText() ) );
                    if( "category".equalsIgnoreCase( currentTag ) ) {
                        String categoryValue = ValueConverter.convert(xpp.getText());
                        // The list for a category is created the first time that category text
                        // appears, so the filing step at the account end tag finds it non-null.
                        if( categoryValue.equalsIgnoreCase("DEPOSIT") && depositList==null ){
                            depositList=new ArrayList<>();
                        }
                        // TIERED_LOAN accounts go to the loan list too, so either category creates it.
                        if( (categoryValue.equalsIgnoreCase("LOAN") || categoryValue.equalsIgnoreCase("TIERED_LOAN")) && loanList==null ){
                            loanList=new ArrayList<>();
                        }
                        if( categoryValue.equalsIgnoreCase("INVESTMENT") && investmentList==null ){
                            investmentList=new ArrayList<>();
                        }
                        if( categoryValue.equalsIgnoreCase("CROSS_USER_ACCOUNT") && crossUserList==null ){
                            crossUserList=new ArrayList<>();
                        }
                        // The converted value is what the filing step compares.
                        mDataMap.putString("category", categoryValue);
                    }
                    if( "nextPaymentAmount".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("nextPaymentAmount",ValueConverter.convert(ValueConverter.convert( xpp.getText() ) ));
                    if( "nextPaymentDate".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("nextPaymentDate", ValueConverter.convert(xpp.getText() ));
                    if( "lastStatementBalance".equalsIgnoreCase( currentTag ) )
                        mDataMap.putString("lastStatementBalance",ValueConverter.convert(ValueConverter.convert( xpp.getText() ) ));

                    if( "hidden".equalsIgnoreCase( currentTag ) ){
                        mDataMap.putString("hidden",xpp.getText());
                        if (currentTag.equalsIgnoreCase("true")){
                            hiddenAccounts = hiddenAccounts.concat(id)+");";
                        }
                        else
                            hiddenAccounts = hiddenAccounts.concat(id)+";";
                    }
                    else
                        hiddenAccounts = hiddenAccounts.concat(id)+";";


                }
                // Advances to the next event; the loop exits only when this returns END_DOCUMENT.
                eventType = xpp.next();
            }
            // This always holds after the loop, so the lists are always joined: all deposit
            // accounts first, then loans, investments and cross-user accounts, whatever their
            // order in the XML.
            if( eventType == XmlPullParser.END_DOCUMENT ){

                Log.i( "DIBBalRespMListener" , "End document" );

                // Example: XML that lists a loan and then a deposit yields the deposit at index 0
                // and the loan at index 1.
                if(depositList !=null && depositList.size()>0){
                    for(int i=0;i<depositList.size();i++){
                        dataMapsList.add(depositList.get(i));
                    }
                }
                if(loanList !=null && loanList.size()>0){
                    for(int i=0;i<loanList.size();i++){
                        dataMapsList.add(loanList.get(i));
                    }
                }
                if(investmentList !=null && investmentList.size()>0){
                    for(int i=0;i<investmentList.size();i++){
                        dataMapsList.add(investmentList.get(i));
                    }
                }
                if(crossUserList !=null && crossUserList.size()>0){
                    for(int i=0;i<crossUserList.size();i++){
                        dataMapsList.add(crossUserList.get(i));
                    }
                }

            }
            if( !errors && dataMapsList!=null ){
                if(dataMapsList!=null){
                    dataMap = new DataMap();
                    // Callers read the joined list under the key balanceDataMap.
                    dataMap.putDataMapArrayList("balanceDataMap", dataMapsList);
                    Calendar calendar = Calendar.getInstance();
                    Date currentTime = calendar.getTime();
                    Timestamp currentTimestamp = new java.sql.Timestamp(currentTime.getTime());
                    // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff
                    // in the device's default time zone.
                    dataMap.putString("timeStamp", currentTimestamp.toString());
                }else{
                    dataMap = null;
                }
                Log.i( "DIBBalRespMListener" , "End document" );
            }else{
                // Either errors was set or no accounts element was seen, so the result is null.
                dataMap = null;
            }

        }
        catch (XmlPullParserException e) {
            // dataMap is assigned only in the assembly step, so an exception thrown while walking
            // the events skips it.
            e.printStackTrace();
            Log.e("DIBBalRespMListener", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DIBBalRespMListener", e.getMessage());
        } catch(Exception ex){
            ex.printStackTrace();
            Log.e("DIBBalRespMListener", ex.getMessage());
        }
        return dataMap;
    }
}
