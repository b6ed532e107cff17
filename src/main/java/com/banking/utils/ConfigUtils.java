package com.banking.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings that the app's configuration has no section for.
 */
public final class ConfigUtils
{
	private ConfigUtils()
	{
	}

	/**
	 * The value of the named setting: its default, the bool resource, as "true" or "false".
	 */
	public static String getConfigValue(int defaultRes, String key)
	{
		return String.valueOf(AppUtils.getBoolean(defaultRes));
	}

	/**
	 * The listener is told of every change of the app's preferences until it is unregistered.
	 */
	public static void register(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext()).registerOnSharedPreferenceChangeListener(listener);
	}

	public static void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext()).unregisterOnSharedPreferenceChangeListener(listener);
	}
}
