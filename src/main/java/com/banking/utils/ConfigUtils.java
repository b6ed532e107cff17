package com.banking.utils;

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
}
