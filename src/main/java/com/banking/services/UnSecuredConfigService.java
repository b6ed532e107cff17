/*
 * Each start builds the config URL from string resources, queues one uncached Volley GET and turns
 * the outcome into a status code: loaded() handles a reply body and failed() handles an error.
 * Both paths end in finish(), which hands the status to the registered listener and stops the
 * service for that start id. The state shared through AppSession is the FI configuration on
 * success, an error container when an error reply parses, and the keyed listener.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.banking.components.VolleyManager;
import com.banking.config.ConfigLoader;
import com.banking.core.MessageListener;
import com.banking.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.ServiceKeys;
import com.ifs.banking.fiid3958.R;

import org.json.JSONException;
import org.simpleframework.xml.core.Persister;

import java.nio.charset.StandardCharsets;

/**
 * Loads the unsecured (pre-login) configuration from the gateway: GET gateway_base_url +
 * unsecured_config_url(fiid). A JSON reply goes to ConfigLoader. The result goes, once, to the
 * listener registered under ServiceKeys.UNSECURED_CONFIG, as a Message with what =
 * ServiceKeys.UNSECURED_CONFIG_REQUEST and arg1 = 2002 (loaded), 2007 (no connection), 2016 (HTTP
 * 503) or 2008 (any other failure; arg2 = the key of the ErrorDataContainer that the gateway's
 * XML error reply gave, stored with AppSession.putErrorContainer when there was one).
 */
public class UnSecuredConfigService extends Service {
    public static final int STATUS_SUCCESS = 2002;
    public static final int STATUS_NO_NETWORK = 2007;
    public static final int STATUS_SERVER_ERROR = 2008;
    public static final int STATUS_UNAVAILABLE = 2016;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = AppUtils.getString(R.string.gateway_base_url)
                + AppUtils.getString(R.string.unsecured_config_url, AppUtils.getString(R.string.fiid));
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        finish(startId, loaded(json));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finish(startId, failed(error));
                    }
                });
        // Caching is off, so each start fetches the configuration from the gateway rather than
        // reusing an earlier stored reply.
        request.setShouldCache(false);
        VolleyManager.getInstance().requestQueue.add(request);
        // If the process is killed, the service is not restarted and the request is not sent
        // again.
        return START_NOT_STICKY;
    }

    private static int loaded(String json) {
        try {
            // The configuration is applied first, so if the JSON is rejected the session keeps its
            // previous FI configuration and the listener gets 2008.
            ConfigLoader.applyConfiguration(json);
        } catch (JSONException e) {
            return STATUS_SERVER_ERROR;
        }
        AppSession.getInstance().setFiConfiguration(new FIConfigurationDataContainer(json));
        return STATUS_SUCCESS;
    }

    private static int failed(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // No HTTP response at all, as with no connection or a time-out, counts as no network.
        if (response == null) {
            return STATUS_NO_NETWORK;
        }
        if (response.statusCode == 503) {
            return STATUS_UNAVAILABLE;
        }
        if (response.data != null && response.data.length > 0) {
            try {
                String body = new String(response.data, StandardCharsets.UTF_8);
                // The read is non-strict, so elements of the reply that ErrorDataContainer lacks
                // do not make parsing fail.
                ErrorDataContainer container = new Persister().read(ErrorDataContainer.class, body, false);
                container.setHttpStatusCode(response.statusCode);
                // The container is stored under the request key, where a listener that gets 2008
                // can fetch it with getErrorContainer.
                AppSession.getInstance().putErrorContainer(ServiceKeys.UNSECURED_CONFIG_REQUEST, container);
            } catch (Exception notAnErrorReply) {
                // no ErrorDataContainer: the listener gets 2008 alone
            }
        }
        return STATUS_SERVER_ERROR;
    }

    private void finish(int startId, int status) {
        Message message = Message.obtain();
        message.what = ServiceKeys.UNSECURED_CONFIG_REQUEST;
        message.arg1 = status;
        message.arg2 = ServiceKeys.UNSECURED_CONFIG_REQUEST;
        // The listener is removed as it is read, so it gets one result; with no listener
        // registered, the message is dropped.
        MessageListener listener = AppSession.getInstance().removeListener(ServiceKeys.UNSECURED_CONFIG);
        if (listener != null) {
            listener.onMessage(message);
        }
        // This stops the service only if this is its latest start, so a newer request still
        // running keeps it alive.
        stopSelf(startId);
    }
}
