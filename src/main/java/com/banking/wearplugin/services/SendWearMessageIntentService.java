/*
 * Handles one intent at a time on the IntentService worker thread. A request of any type but
 * TYPE_BALANCE forwards its path with an empty payload. A balance request needs the stored
 * quick-balance enable id and token; if either is missing it reports FORBIDDEN_ACCESS. Otherwise
 * it queues a Volley balance request, whose callback sends the DataMap bytes to the requested path
 * or the error's name to PATH_BALANCE_ERROR. Each send looks up the connected watches
 * asynchronously and messages each one.
 */
package com.banking.wearplugin.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import com.banking.apigeeconnectionmodule.callback.ApiError;
import com.banking.apigeeconnectionmodule.callback.BalanceCallback;
import com.banking.apigeeconnectionmodule.network.BalanceRequest;
import com.banking.apigeeconnectionmodule.network.BalanceResponseHandler;
import com.banking.components.VolleyManager;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ifs.banking.fiid3958.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends a message to the paired watches (extras "message_type" and "message_path"). Type 1001 sends
 * the path alone; TYPE_BALANCE fetches the quick-balance balances (BalanceRequest, with the stored
 * enable id and token) and sends them to the path as a DataMap, or the error's name to
 * PATH_BALANCE_ERROR.
 */
public class SendWearMessageIntentService extends IntentService
{
	public static final int TYPE_BALANCE = 1002;
	public static final String PATH_BALANCE = "/balance";
	public static final String PATH_BALANCE_ERROR = "/balanceError";

	public SendWearMessageIntentService()
	{
		super("SendWearMessageIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		final String path = intent.getStringExtra("message_path");
		// A missing type reads as 0, which is not TYPE_BALANCE, so that intent just forwards its
		// path.
		if (intent.getIntExtra("message_type", 0) != TYPE_BALANCE)
		{
			send(path, new byte[0]);
			return;
		}
		final String enableId = PreferencesStore.getString("qb_enabled_id");
		final String token = PreferencesStore.getString("qb_oauth_token");
		if (AppUtils.isEmpty(enableId) || AppUtils.isEmpty(token))
		{
			// Without both stored values no request is made, and the watch is told access is
			// forbidden.
			send(PATH_BALANCE_ERROR, ApiError.FORBIDDEN_ACCESS.name().getBytes(StandardCharsets.UTF_8));
			return;
		}
		final String fiid = AppUtils.getString(R.string.fiid);
		// The API key and secret are joined by a colon, encoded as UTF-8 and Base64-encoded with
		// no line breaks.
		final String credentials = Base64.encodeToString((AppUtils.getApiKey() + ":" + AppUtils.getApiSecret())
				.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		final BalanceCallback callback = new BalanceCallback()
		{
			@Override
			public void onSuccess(DataMap dataMap)
			{
				// This runs after onHandleIntent has returned, which is why path is final and
				// captured here.
				send(path, dataMap.toByteArray());
			}

			@Override
			public void onError(ApiError error)
			{
				send(PATH_BALANCE_ERROR, error.name().getBytes(StandardCharsets.UTF_8));
			}
		};
		final BalanceResponseHandler handler = new BalanceResponseHandler(getApplicationContext(), callback);
		final BalanceRequest request = new BalanceRequest(getApplicationContext(), credentials, token, "balance",
				AppUtils.getString(R.string.apigee_base_url) + AppUtils.getString(R.string.wear_balance_url, fiid),
				fiid, AppUtils.getTransactionId(), AppUtils.getString(R.string.intuit_offeringid_val), enableId,
				handler, handler, callback);
		// Balances are fetched fresh on each watch request, never taken from Volley's cache.
		request.setShouldCache(false);
		VolleyManager.getInstance().requestQueue.add(request);
	}

	/** Hands the message to the watch link for each paired watch. */
	private void send(final String path, final byte[] data)
	{
		Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>()
		{
			@Override
			public void onSuccess(List<Node> nodes)
			{
				// With no connected watch the loop does nothing, so the message is dropped without
				// any report.
				for (Node node : nodes)
				{
					Wearable.getMessageClient(SendWearMessageIntentService.this).sendMessage(node.getId(), path, data);
				}
			}
		});
	}
}
