package com.banking.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The link to a paired watch. Google Play services wearable is not part of this build, so no watch
 * is ever paired or connected, and the watch features stay off.
 */
public final class WearUtils
{
	private static WearUtils instance;

	/** Told the outcome of a watch permission request. */
	public AccountActionListener wearPermissionListener;

	private WearUtils()
	{
	}

	public static synchronized WearUtils getInstance()
	{
		if (instance == null)
		{
			instance = new WearUtils();
		}
		return instance;
	}

	public static void init()
	{
		getInstance();
	}

	public static boolean isWatchPaired()
	{
		return false;
	}

	public static boolean isWatchConnected()
	{
		return false;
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
	 * Connects to the watch; there is none to connect to.
	 */
	public static void connect()
	{
	}

	/**
	 * Asks the watch for permission; without a connected watch nothing is asked.
	 */
	public static void requestPermission()
	{
	}

	/**
	 * Sends the app's state to the watch; without a connected watch nothing is sent.
	 */
	public static void updateState()
	{
	}

	public static boolean isNetworkAvailable()
	{
		final ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Whether the user turned quick balance on.
	 */
	public static boolean isQuickBalanceEnabled()
	{
		return PreferencesStore.contains("is_quickbalance_on") && PreferencesStore.getBoolean("is_quickbalance_on");
	}
}
