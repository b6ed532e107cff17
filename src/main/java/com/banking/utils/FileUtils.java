package com.banking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * A named SharedPreferences file of the app (shared_prefs/&lt;name&gt;.xml), e.g. the per-user file
 * named after a hash.
 */
public final class FileUtils
{
	private final String name;
	private final SharedPreferences preferences;

	public FileUtils(String name)
	{
		this.name = name;
		preferences = AppUtils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * True when the name can name a preferences file: not empty and without a path separator.
	 */
	public static boolean isValidName(String name)
	{
		return !TextUtils.isEmpty(name) && name.indexOf(File.separatorChar) < 0;
	}

	/**
	 * True when the preferences file of that name exists in the directory.
	 */
	public static boolean exists(String dir, String name)
	{
		return new File(dir, name + ".xml").exists();
	}

	/**
	 * The stored string, or null when absent.
	 */
	public String getString(String key)
	{
		return preferences.getString(key, null);
	}

	public void putString(String key, String value)
	{
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value)
	{
		preferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key)
	{
		preferences.edit().remove(key).commit();
	}

	/**
	 * Deletes the whole file.
	 */
	public void delete()
	{
		preferences.edit().clear().commit();
		AppUtils.getAppContext().deleteSharedPreferences(name);
	}
}
