package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.banking.wearplugin.services.SendWearMessageIntentService;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * The link to a paired watch (Google Play services wearable): whether a watch is paired, and the
 * watch's requests, which go to SendWearMessageIntentService (the balances the watch asks for on
 * "/getBalance").
 */
public final class WearUtils
{
	/** The path the watch asks for the balances on. */
	public static final String PATH_GET_BALANCE = "/getBalance";

	/** The path the watch answers a permission request on. */
	public static final String PATH_PERMISSION_RESULT = "/permissionResult";

	private static WearUtils instance;

	private static boolean paired;

	/** Told the outcome of a watch permission request. */
	public AccountActionListener wearPermissionListener;

	private final MessageClient.OnMessageReceivedListener watchRequests = new MessageClient.OnMessageReceivedListener()
	{
		@Override
		public void onMessageReceived(MessageEvent event)
		{
			if (PATH_GET_BALANCE.equals(event.getPath()))
			{
				final Intent intent = new Intent(AppUtils.getAppContext(), SendWearMessageIntentService.class);
				intent.putExtra("message_type", SendWearMessageIntentService.TYPE_BALANCE);
				intent.putExtra("message_path", SendWearMessageIntentService.PATH_BALANCE);
				AppUtils.getAppContext().startService(intent);
			}
			else if (PATH_PERMISSION_RESULT.equals(event.getPath()) && wearPermissionListener != null)
			{
				// The watch's answer: 0 granted, anything else refused.
				final byte[] answer = event.getData();
				wearPermissionListener.onWearPermissionResult(answer != null && answer.length > 0 ? answer[0] : -1);
			}
		}
	};

	private WearUtils()
	{
		Wearable.getMessageClient(AppUtils.getAppContext()).addListener(watchRequests);
	}

	public static synchronized WearUtils getInstance()
	{
		if (instance == null)
		{
			instance = new WearUtils();
		}
		return instance;
	}

	/**
	 * Connects to the watch link and looks for a paired watch.
	 */
	public static void init()
	{
		getInstance();
		connect();
	}

	public static boolean isWatchPaired()
	{
		return paired;
	}

	public static boolean isWatchConnected()
	{
		return paired;
	}

	/**
	 * Whether the watch features can be used: a watch must be paired.
	 */
	public static boolean isWearEnabled()
	{
		return isWatchPaired();
	}

	/**
	 * Whether a watch is set up to unlock the quick balance: a watch must be paired.
	 */
	public static boolean isSecurityReady()
	{
		return isWatchPaired();
	}

	/**
	 * A connected watch needs the user's permission until it is granted.
	 */
	public static boolean isPermissionRequired()
	{
		return isWatchConnected() && !PreferencesStore.getBoolean("isWearPermissionEnabled");
	}

	/**
	 * Asks the watch link which watches are paired.
	 */
	public static void connect()
	{
		Wearable.getNodeClient(AppUtils.getAppContext()).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>()
		{
			@Override
			public void onSuccess(List<Node> nodes)
			{
				paired = !nodes.isEmpty();
			}
		});
	}

	/**
	 * Asks the paired watch for the user's permission.
	 */
	public static void requestPermission()
	{
		sendMessage(1001, "/requestPermission");
	}

	/**
	 * Tells the paired watch the app's state: whether quick balance is on.
	 */
	public static void updateState()
	{
		sendMessage(1001, isQuickBalanceOn() ? "/quickBalanceOn" : "/quickBalanceOff");
	}

	private static void sendMessage(int type, String path)
	{
		if (isWatchPaired())
		{
			final Intent intent = new Intent(AppUtils.getAppContext(), SendWearMessageIntentService.class);
			intent.putExtra("message_type", type);
			intent.putExtra("message_path", path);
			AppUtils.getAppContext().startService(intent);
		}
	}

	public static boolean isNetworkAvailable()
	{
		final ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Whether the bank offers quick balance.
	 */
	public static boolean isQuickBalanceEnabled()
	{
		return AppUtils.getBoolean(R.bool.quick_balance_enabled);
	}

	/**
	 * Whether the user turned quick balance on.
	 */
	public static boolean isQuickBalanceOn()
	{
		return PreferencesStore.contains("is_quickbalance_on") && PreferencesStore.getBoolean("is_quickbalance_on");
	}
}
