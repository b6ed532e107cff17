/*
 * A call flows like this: the caller stores a BaseInfoObj under a request id in the session's
 * requestInfo and registers a listener as the pending request for that id. It then calls send,
 * either directly or through this service's intent. send picks a GatewayServiceRequest class by
 * the request type, builds the URL, headers and body at once, and queues a Volley StringRequest.
 * The Volley callbacks parse the reply or classify the failure, then pass through deliver, which
 * sets currentRequestType and messages the listener. The session is the shared state: stored
 * infos, pending listeners and error containers.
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
import com.banking.core.MessageListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.AccessTokenRequest;
import com.banking.model.request.DisclosureRequest;
import com.banking.model.request.MFARequest;
import com.banking.model.request.MessagesRequest;
import com.banking.model.request.NotificationSubscriptionRequest;
import com.banking.model.request.PasswordChangeRequest;
import com.banking.model.request.AccountDetailsRequest;
import com.banking.model.request.AlternateCredentialsDeleteRequest;
import com.banking.model.request.AlternateCredentialsRequest;
import com.banking.model.request.AppSettingsRequest;
import com.banking.model.request.AuthTokenAlternateRequest;
import com.banking.model.request.QuickBalanceRequest;
import com.banking.model.request.beans.QuickBalanceInfoObj;
import com.banking.model.request.AuthTokenRequest;
import com.banking.model.request.BillPaymentRequest;
import com.banking.model.request.BusinessDateRequest;
import com.banking.model.request.CheckImageRequest;
import com.banking.model.request.FundingAccountRequest;
import com.banking.model.request.GatewayServiceRequest;
import com.banking.model.request.IntraFIRecipientRequest;
import com.banking.model.request.LocationRequest;
import com.banking.model.request.P2PRequest;
import com.banking.model.request.PayeeRequest;
import com.banking.model.request.RDCRequest;
import com.banking.model.request.TransactionHistoryRequest;
import com.banking.model.request.TransferMoneyRequest;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.NotificationSubscriptionInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.MessageDispatcher;
import com.ifs.banking.fiid3958.R;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Sends the gateway request whose id comes in the extra "requestId". The reply is parsed into
 * the session, and a Message goes to the listener registered for the id, on the main thread:
 * arg1 the status (2002 success, 2004 failed without detail, 2007 no network, 2008 server error
 * with the ErrorDataContainer stored under the request type, 2016 unavailable), arg2 the request
 * type, which AppSession.currentRequestType also holds.
 */
public class NetworkService extends Service
{
	/**
	 * Encodes request bodies and decodes error bodies.
	 */
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			// A missing extra becomes id -1, which is looked up like any other id.
			send(intent.getLongExtra("requestId", -1L));
		}
		return START_NOT_STICKY;
	}

	/**
	 * Sends the request stored in the session under this id; call on the main thread.
	 */
	public static void send(final long requestId)
	{
		final BaseInfoObj info = AppSession.getInstance().requestInfo.get(requestId);
		if (info == null)
		{
			// No status is sent here; the listener for this id never hears back.
			return;
		}
		final int requestType = info.getRequestType();
		final GatewayServiceRequest request = createRequest(requestType);
		if (request == null)
		{
			// A type with no request class fails at once with 2004, without touching the network.
			deliver(requestId, requestType, 2004);
			return;
		}
		// The info is attached before the URL, headers or body are read.
		request.setBaseInfoObj(info);
		final String url = request.getURL();
		final Map<String, String> headers;
		final String body;
		try
		{
			// Headers and body are computed once, before the request is queued, and the overrides
			// below return these same values each time Volley asks. A failure here is reported as
			// 2004 and nothing is sent.
			headers = request.getHeader();
			body = request.getPostXmlData();
		}
		catch (Exception e)
		{
			AppUtils.logError();
			deliver(requestId, requestType, 2004);
			return;
		}

		// Volley runs these listeners on the main thread, so deliver, and with it the listener,
		// runs there as well.
		final StringRequest volleyRequest = new StringRequest(toVolleyMethod(request.getMethodType()), url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						int status = 2002;
						try
						{
							// The handler parses the reply into the session. If it throws, the
							// listener still hears, but with 2004 instead of 2002.
							request.getResponseHandler(url).handleResponse(response);
						}
						catch (Exception e)
						{
							AppUtils.logError();
							status = 2004;
						}
						deliver(requestId, requestType, status);
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// The failure is sorted into 2007, 2016 or 2008 by errorStatus.
						deliver(requestId, requestType, errorStatus(requestType, error.networkResponse));
					}
				})
		{
			@Override
			public Map<String, String> getHeaders()
			{
				return headers;
			}

			@Override
			public String getBodyContentType()
			{
				return "application/xml; charset=utf-8";
			}

			@Override
			public byte[] getBody()
			{
				// A null body, as for GET or DELETE, sends no content.
				return body == null ? null : body.getBytes(UTF_8);
			}
		};
		// Caching is off, so every send reaches the gateway.
		volleyRequest.setShouldCache(false);
		VolleyManager.getInstance().requestQueue.add(volleyRequest);
	}

	private static GatewayServiceRequest createRequest(int requestType)
	{
		// Request classes that serve several types receive the type so they can vary their
		// behavior by it. 1005 and 1045 share the transfer URL, while 1064 uses the intra-FI URL.
		switch (requestType)
		{
		case 1002:
			return new AccountDetailsRequest();
		case 1003:
			return new TransactionHistoryRequest();
		case 1004:
			return new CheckImageRequest();
		case 1005:
		case 1045:
			return new TransferMoneyRequest(R.string.transfer_money_url);
		case 1064:
			return new TransferMoneyRequest(R.string.intra_fi_transfer_url);
		case 1061:
		case 1062:
		case 1063:
			return new IntraFIRecipientRequest(requestType);
		case 1012:
		case 1014:
			return new PayeeRequest(requestType);
		case 1009:
		case 1010:
		case 1011:
			return new BillPaymentRequest(requestType);
		case 1015:
			return new FundingAccountRequest();
		case 1037:
		case 1038:
		case 1039:
		case 1041:
		case 1044:
		case 1047:
		case 1048:
		case 1046:
		case 1053:
		case 1054:
			return new P2PRequest(requestType);
		case 1016:
			return new BusinessDateRequest();
		case 1019:
			return new LocationRequest();
		case 1025:
			return new AuthTokenRequest();
		case 1026:
			return new AuthTokenAlternateRequest();
		case 1028:
			return new AccessTokenRequest();
		case MessageDispatcher.REQ_APP_SETTINGS:
			return new AppSettingsRequest();
		case MessageDispatcher.REQ_MESSAGES:
			return new MessagesRequest();
		case 1040:
		case 1042:
		case 1043:
			return new RDCRequest(requestType);
		case 1013:
			return new PasswordChangeRequest();
		case 1031:
			return new DisclosureRequest();
		case 1032:
		case 1033:
			return new MFARequest(requestType);
		case 1058:
			return new AlternateCredentialsRequest();
		case 1060:
			return new AlternateCredentialsDeleteRequest();
		case QuickBalanceInfoObj.ENABLE:
		case QuickBalanceInfoObj.DISABLE:
			return new QuickBalanceRequest(requestType);
		case NotificationSubscriptionInfoObj.LIST:
		case NotificationSubscriptionInfoObj.SAVE:
		case NotificationSubscriptionInfoObj.REMOVE:
			return new NotificationSubscriptionRequest(requestType);
		default:
			return null;
		}
	}

	/**
	 * The app's method types are 1 POST, 2 GET, 3 DELETE.
	 */
	private static int toVolleyMethod(int methodType)
	{
		switch (methodType)
		{
		case 1:
			return Request.Method.POST;
		case 3:
			return Request.Method.DELETE;
		default:
			// Covers 2 and any unrecognized value.
			return Request.Method.GET;
		}
	}

	/**
	 * No reply means no network; 503 means unavailable; any other reply is a server error, whose
	 * container is stored under the request type.
	 */
	private static int errorStatus(int requestType, NetworkResponse response)
	{
		if (response == null)
		{
			// No response at all, as with no connection or a timeout, gives 2007.
			return 2007;
		}
		if (response.statusCode == 503)
		{
			return 2016;
		}
		// A reply with no data is parsed as the empty string.
		final String body = response.data == null ? "" : new String(response.data, UTF_8);
		final ErrorDataContainer error = RequestParams.parseError(body, response.statusCode);
		// The container is stored before 2008 is delivered, so the listener can read it by request
		// type.
		AppSession.getInstance().putErrorContainer(requestType, error);
		return 2008;
	}

	private static void deliver(long requestId, int requestType, int status)
	{
		final AppSession session = AppSession.getInstance();
		// Set even when no listener is found.
		session.currentRequestType = requestType;
		// The listener is looked up at delivery time and is not removed here, so it stays
		// registered unless it removes itself.
		final MessageListener listener = session.getPendingRequest(requestId);
		if (listener != null)
		{
			final Message msg = Message.obtain();
			msg.arg1 = status;
			msg.arg2 = requestType;
			listener.onMessage(msg);
		}
	}
}
